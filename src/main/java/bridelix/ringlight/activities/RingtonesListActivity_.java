/*
 * Concrete AddRingtonesActivity that injects premiumStatus, ringtoneRepo, playlistRepo and the
 * optional playlist extra, binds the ringtone-list layout and attaches click listeners. onCreate
 * wraps injectDependencies and super.onCreate in its own OnViewChangedNotifier, then sets
 * activity_ringtones_list; every setContentView overload fires onViewChanged, which binds views
 * and finally calls initialize. IntentBuilder.withSelectedPlaylist puts a playlist under the key
 * readExtras reads, which switches the base screen from creating a playlist to editing one.
 */
package bridelix.ringlight.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import bridelix.ringlight.R;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.ringtone.DefaultRingtoneRepository;
import bridelix.ringlight.settings.AppPrefs;

public final class RingtonesListActivity_
    extends AddRingtonesActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  private void injectDependencies(Bundle savedInstanceState) {
    // premiumStatus is set before anything else and before super.onCreate, so the base class finds
    // it ready in initialize.
    premiumStatus = new AppPrefs(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    ringtoneRepo = DefaultRingtoneRepository.create(this);
    playlistRepo = AlarmRingtoneService.create(this);
    // Reading extras here sets playlist before initialize uses it for the title and preselection.
    readExtras();
  }

  private void readExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      return;
    }
    // Without this extra playlist stays null and the screen creates a new playlist.
    if (extras.containsKey("selectedPlaylist")) {
      playlist = (Playlist)extras.getSerializable("selectedPlaylist");
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Every view field the base class reads must be bound before initialize is called below.
    recycler = (RecyclerView) finder.internalFindViewById(R.id.addRingtonesRecycler);
    progressBar = (ProgressBar) finder.internalFindViewById(R.id.addRingtonesPb);
    rootLayout = (ConstraintLayout) finder.internalFindViewById(R.id.ringtoneListContainer);
    titleText = (TextView) finder.internalFindViewById(R.id.addRingtonesTitle);
    customCard = (CardView) finder.internalFindViewById(R.id.customRingtonesCard);
    browseImage = (ImageView) finder.internalFindViewById(R.id.browseImage);
    backButton = (ImageView) finder.internalFindViewById(R.id.backButtonIv);
    View saveButton = finder.internalFindViewById(R.id.floatingButton);
    View gotItButton = finder.internalFindViewById(R.id.gotItTv);
    View wantCustomButton = finder.internalFindViewById(R.id.IWantTv);
    // Each listener is attached only when its view exists and simply delegates to a base-class
    // method.
    if (saveButton != null) {
      saveButton.setOnClickListener(new SavePlaylistClickListener(this));
    }
    if (gotItButton != null) {
      gotItButton.setOnClickListener(new GotItClickListener(this));
    }
    if (wantCustomButton != null) {
      wantCustomButton.setOnClickListener(new CustomRingtoneClickListener(this));
    }
    // backButton is also animated by startAnimations, so it is kept as a field rather than a
    // local.
    if (backButton != null) {
      backButton.setOnClickListener(new BackClickListener(this));
    }
    // Called last because initialize needs both the injected repositories and all bound views.
    initialize();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored after super.onCreate, so only this activity's registration
    // goes to lifecycleHelper.
    OnViewChangedNotifier lifecycleToken = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lifecycleToken);
    // Setting the layout triggers onViewChanged and through it initialize.
    setContentView(R.layout.activity_ringtones_list);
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
    // A replacement intent updates playlist, but initialize is not run again here.
    readExtras();
  }

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    public IntentBuilder(Context context) {
      super(context, RingtonesListActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
      return new PostActivityStarter(context);
    }

    public IntentBuilder withSelectedPlaylist(Playlist selectedPlaylist) {
      // Stored under "selectedPlaylist", the key readExtras checks.
      super.extra("selectedPlaylist", selectedPlaylist);
      return this;
    }
  }
}
