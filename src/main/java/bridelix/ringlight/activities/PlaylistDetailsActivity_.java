package bridelix.ringlight.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import g.a.a.c.a_2;
import g.a.a.c.b_2;
import g.a.a.c.c_2;

import bridelix.ringlight.R;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.DefaultRingtoneRepository;

/**
 * Reads the playlist and overlay colour from the intent and binds the detail views.
 */
public final class PlaylistDetailsActivity_
    extends PlaylistDetailsActivity
    implements a_2, b_2 {
  private final c_2 lifecycleHelper = new c_2();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * Extras are read here, before super.onCreate, so playlist and backgroundResId are set when the
   * parent starts.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    c_2.a((b_2) this);
    presenter = DefaultRingtoneRepository.create(this);
    readExtras();
  }

  /**
   * With no extras, or a missing key, the field keeps its current value.
   */
  private void readExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      return;
    }
    // The keys must match those written by IntentBuilder.withPlaylist and withOverlayColor.
    if (extras.containsKey("playlist")) {
      playlist = (Playlist)extras.getSerializable("playlist");
    }
    if (extras.containsKey("overlayColor")) {
      backgroundResId = (Integer)extras.getSerializable("overlayColor");
    }
  }

  @Override
  public <T extends View> T a(int id) {
    return findViewById(id);
  }

  /**
   * setupViews runs only after rootView, ringtonesRecycler and titleView are assigned.
   */
  @Override
  public void a(a_2 finder) {
    rootView = finder.a(R.id.gradientOverlay);
    ringtonesRecycler = (RecyclerView) finder.a(R.id.recyclerDetails);
    titleView = (TextView) finder.a(R.id.playlistDetailsTitle);
    View backButtonView = finder.a(R.id.backButtonIv);
    if (backButtonView != null) {
      backButtonView.setOnClickListener(new PlaylistDetailsBackClickListener(this));
    }
    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    c_2 lifecycleToken = c_2.a(lifecycleHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.a(lifecycleToken);
    setContentView(R.layout.activity_playlist_details);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    lifecycleHelper.a((a_2) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    lifecycleHelper.a((a_2) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    lifecycleHelper.a((a_2) this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readExtras();
  }

  /**
   * Puts the playlist and overlay colour under the same keys that readExtras looks for.
   */
  public static class IntentBuilder extends g.a.a.a.a_2<IntentBuilder> {
    public IntentBuilder(Context context) {
      super(context, PlaylistDetailsActivity_.class);
    }

    public IntentBuilder withOverlayColor(Integer overlayColor) {
      super.a("overlayColor", overlayColor);
      return this;
    }

    public IntentBuilder withPlaylist(Playlist playlist) {
      super.a("playlist", playlist);
      return this;
    }
  }
}
