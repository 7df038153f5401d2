package bridelix.ringlight.activities;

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

import g.a.a.c.a_2;
import g.a.a.c.b_2;
import g.a.a.c.c_2;

import bridelix.ringlight.R;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.ringtone.DefaultRingtoneRepository;
import bridelix.ringlight.settings.AppPrefs;

/**
 * Concrete AddRingtonesActivity. It fills the views and repositories the parent uses, then calls
 * initialize().
 */
public final class RingtonesListActivity_
    extends AddRingtonesActivity
    implements a_2, b_2 {
  private final c_2 lifecycleHelper = new c_2();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * All fields are set before super.onCreate. playlist comes from the extras, so the parent knows
   * whether it is editing a playlist or creating one.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    premiumStatus = new AppPrefs(this);
    c_2.a((b_2) this);
    ringtoneRepo = DefaultRingtoneRepository.create(this);
    playlistRepo = AlarmRingtoneService.create(this);
    readExtras();
  }

  /**
   * If there are no extras, or no "selectedPlaylist", playlist stays null, and savePlaylist will
   * ask for a new name.
   */
  private void readExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      return;
    }
    if (extras.containsKey("selectedPlaylist")) {
      playlist = (Playlist)extras.getSerializable("selectedPlaylist");
    }
  }

  @Override
  public <T extends View> T a(int id) {
    return findViewById(id);
  }

  /**
   * Views not found in the layout get no listener. initialize() comes last because it uses
   * recycler, customCard, browseImage and backButton.
   */
  @Override
  public void a(a_2 finder) {
    recycler = (RecyclerView) finder.a(R.id.addRingtonesRecycler);
    progressBar = (ProgressBar) finder.a(R.id.addRingtonesPb);
    rootLayout = (ConstraintLayout) finder.a(R.id.ringtoneListContainer);
    titleText = (TextView) finder.a(R.id.addRingtonesTitle);
    customCard = (CardView) finder.a(R.id.customRingtonesCard);
    browseImage = (ImageView) finder.a(R.id.browseImage);
    backButton = (ImageView) finder.a(R.id.backButtonIv);
    View saveButton = finder.a(R.id.floatingButton);
    View gotItButton = finder.a(R.id.gotItTv);
    View wantCustomButton = finder.a(R.id.IWantTv);
    if (saveButton != null) {
      saveButton.setOnClickListener(new SavePlaylistClickListener(this));
    }
    if (gotItButton != null) {
      gotItButton.setOnClickListener(new GotItClickListener(this));
    }
    if (wantCustomButton != null) {
      wantCustomButton.setOnClickListener(new CustomRingtoneClickListener(this));
    }
    if (backButton != null) {
      backButton.setOnClickListener(new BackClickListener(this));
    }
    initialize();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Dependencies, then super.onCreate, then the layout. This order must hold.
    c_2 lifecycleToken = c_2.a(lifecycleHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.a(lifecycleToken);
    setContentView(R.layout.activity_ringtones_list);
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
    // Re-reads extras so playlist follows the newly set intent.
    super.setIntent(newIntent);
    readExtras();
  }

  public static class IntentBuilder extends g.a.a.a.a_2<IntentBuilder> {
    public IntentBuilder(Context context) {
      super(context, RingtonesListActivity_.class);
    }

    /**
     * Stored under "selectedPlaylist", the key readExtras reads.
     */
    public IntentBuilder withSelectedPlaylist(Playlist selectedPlaylist) {
      super.a("selectedPlaylist", selectedPlaylist);
      return this;
    }
  }
}
