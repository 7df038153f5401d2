/*
 * Subclass of PlaylistDetailsActivity that injects presenter, reads the playlist and overlay color
 * from intent extras, binds its views and hands control to setupViews. Extras are read in
 * injectDependencies before super.onCreate, and again whenever setIntent replaces the intent, so
 * playlist and backgroundResId follow the latest intent. IntentBuilder.withPlaylist and
 * withOverlayColor write the same keys that readExtras reads, and every setContentView overload
 * fires onViewChanged through lifecycleHelper.
 */
package bridelix.ringlight.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import bridelix.ringlight.R;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.DefaultRingtoneRepository;

public final class PlaylistDetailsActivity_
    extends PlaylistDetailsActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    presenter = DefaultRingtoneRepository.create(this);
    // Runs before super.onCreate, so playlist and backgroundResId are already set when the base
    // class's onCreate runs.
    readExtras();
  }

  private void readExtras() {
    Bundle extras = getIntent().getExtras();
    // With no extras the fields keep their current values.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("playlist")) {
      // The key matches withPlaylist; the extra is read back through Serializable, so Playlist
      // must be serializable.
      playlist = (Playlist)extras.getSerializable("playlist");
    }
    if (extras.containsKey("overlayColor")) {
      // The value written by withOverlayColor is read back as an Integer into backgroundResId.
      backgroundResId = (Integer)extras.getSerializable("overlayColor");
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // All three views are bound before setupViews runs.
    rootView = finder.internalFindViewById(R.id.root);
    ringtonesRecycler = (RecyclerView) finder.internalFindViewById(R.id.ringtones_recycler);
    titleView = (TextView) finder.internalFindViewById(R.id.playlist_name);
    View backButtonView = finder.internalFindViewById(R.id.backButtonIv);
    // The back listener is attached only if the layout contains the button.
    if (backButtonView != null) {
      backButtonView.setOnClickListener(new PlaylistDetailsBackClickListener(this));
    }
    // Called after binding so setupViews can use rootView, ringtonesRecycler and titleView.
    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier lifecycleToken = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lifecycleToken);
    // Setting the layout last triggers onViewChanged after injection and super.onCreate.
    setContentView(R.layout.activity_playlist_details);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    lifecycleHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    lifecycleHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    lifecycleHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacement intent updates the fields, but setupViews is not run again here.
    readExtras();
  }

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    public IntentBuilder(Context context) {
      super(context, PlaylistDetailsActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
      return new PostActivityStarter(context);
    }

    public IntentBuilder withOverlayColor(Integer overlayColor) {
      // Stored under "overlayColor", the key readExtras checks.
      super.extra("overlayColor", overlayColor);
      return this;
    }

    public IntentBuilder withPlaylist(Playlist playlist) {
      // Stored under "playlist", the key readExtras checks.
      super.extra("playlist", playlist);
      return this;
    }
  }
}
