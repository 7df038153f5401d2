package bridelix.ringlight.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import g.a.a.c.a_2;
import g.a.a.c.b_2;
import g.a.a.c.c_2;

import bridelix.ringlight.R;
import bridelix.ringlight.settings.AppPrefs;

/**
 * Binds the settings views and AppPrefs into SettingsActivity.
 */
public final class SettingsActivity_
    extends SettingsActivity
    implements a_2, b_2 {
  private final c_2 lifecycleHelper = new c_2();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * appPrefs is set before super.onCreate, so it is ready when setupSettings runs.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    appPrefs = new AppPrefs(this);
    c_2.a((b_2) this);
  }

  @Override
  public <T extends View> T a(int id) {
    return findViewById(id);
  }

  /**
   * setupSettings runs after settingsRecycler and backButton are assigned. The back listener is
   * skipped when the view is missing.
   */
  @Override
  public void a(a_2 finder) {
    settingsRecycler = (RecyclerView) finder.a(R.id.settingsRecycler);
    backButton = (ImageView) finder.a(R.id.backButtonIv);
    if (backButton != null) {
      backButton.setOnClickListener(new SettingsBackClickListener(this));
    }
    setupSettings();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    c_2 lifecycleToken = c_2.a(lifecycleHelper);
    injectDependencies(savedInstanceState);
    // Dependencies, then super.onCreate, then the layout. This order must hold.
    super.onCreate(savedInstanceState);
    c_2.a(lifecycleToken);
    setContentView(R.layout.activity_settings);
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

  public static class IntentBuilder extends g.a.a.a.a_2<IntentBuilder> {
    public IntentBuilder(Context context) {
      super(context, SettingsActivity_.class);
    }
  }
}
