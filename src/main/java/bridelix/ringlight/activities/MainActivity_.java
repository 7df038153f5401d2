/*
 * Subclass of MainActivity that injects preferences and playlistRepository, binds the main
 * screen's views and attaches click handlers. onCreate installs its own OnViewChangedNotifier
 * around injectDependencies and super.onCreate, restores the previous one and then sets
 * activity_main. Each setContentView overload fires onViewChanged, which binds the grid, empty
 * view, header, fab and app bar, wires the fab and settings button, and calls startApp.
 */
package bridelix.ringlight.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import bridelix.ringlight.R;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.settings.AppPrefs;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  /**
   * preferences is set first, before the registration. Everything here runs before super.onCreate.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    preferences = new AppPrefs(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    playlistRepository = AlarmRingtoneService.create(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Views are looked up only after setContentView, so startApp sees them bound; a view missing
    // from the layout comes back null.
    playlistsGrid = (RecyclerView) finder.internalFindViewById(R.id.sounds_grid);
    emptyView = (TextView) finder.internalFindViewById(R.id.empty_view);
    coverImage = (ImageView) finder.internalFindViewById(R.id.playlist_header);
    fab = (FloatingActionButton) finder.internalFindViewById(R.id.fab);
    appBar = (AppBarLayout) finder.internalFindViewById(R.id.app_bar);
    View settingsButton = finder.internalFindViewById(R.id.settings_button);
    // Listeners attach only when the view exists, so a layout without the fab or settings button
    // does not throw here.
    if (fab != null) {
      fab.setOnClickListener(new MainRingtonesClickListener(this));
    }
    if (settingsButton != null) {
      settingsButton.setOnClickListener(new MainSettingsClickListener(this));
    }
    // Runs last, after every view field is set.
    startApp();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the active notifier; it is put back after super.onCreate so only
    // this activity's registration goes to lifecycleHelper.
    OnViewChangedNotifier lifecycleToken = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lifecycleToken);
    // Setting the layout last triggers onViewChanged, so startApp runs after injection and
    // super.onCreate.
    setContentView(R.layout.activity_main);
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
}
