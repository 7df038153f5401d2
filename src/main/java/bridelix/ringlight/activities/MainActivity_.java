package bridelix.ringlight.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import g.a.a.c.a_2;
import g.a.a.c.b_2;
import g.a.a.c.c_2;

import bridelix.ringlight.R;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.settings.AppPrefs;

/**
 * Fills the view and dependency fields of MainActivity, then starts it.
 */
public final class MainActivity_
    extends MainActivity
    implements a_2, b_2 {
  private final c_2 lifecycleHelper = new c_2();

  /**
   * preferences is set first, before the c_2 call. Everything here runs before super.onCreate.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    preferences = new AppPrefs(this);
    c_2.a((b_2) this);
    playlistRepository = AlarmRingtoneService.create(this);
  }

  @Override
  public <T extends View> T a(int id) {
    return findViewById(id);
  }

  /**
   * fab and the settings button may be missing from the layout, so listeners are only attached
   * when found.
   */
  @Override
  public void a(a_2 finder) {
    playlistsGrid = (RecyclerView) finder.a(R.id.ringtonesRecycler);
    emptyView = (TextView) finder.a(R.id.noRingtonesTv);
    coverImage = (ImageView) finder.a(R.id.coverImage);
    fab = (FloatingActionButton) finder.a(R.id.fbtAdd);
    appBar = (AppBarLayout) finder.a(R.id.appBar);
    View settingsButton = finder.a(R.id.settingsBtn);
    if (fab != null) {
      fab.setOnClickListener(new MainRingtonesClickListener(this));
    }
    if (settingsButton != null) {
      settingsButton.setOnClickListener(new MainSettingsClickListener(this));
    }
    // Called last, because startApp needs all the view fields above.
    startApp();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    c_2 lifecycleToken = c_2.a(lifecycleHelper);
    injectDependencies(savedInstanceState);
    // Dependencies, then super.onCreate, then the layout. This order must hold.
    super.onCreate(savedInstanceState);
    c_2.a(lifecycleToken);
    setContentView(R.layout.activity_main);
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
}
