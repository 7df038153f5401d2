/*
 * Subclass of SettingsActivity that injects appPrefs, binds the settings list and back button, and
 * calls setupSettings. onCreate installs its own OnViewChangedNotifier around injectDependencies
 * and super.onCreate, restores the previous notifier and sets activity_settings. Each
 * setContentView overload fires onViewChanged, so binding and setupSettings happen only after a
 * layout is set. IntentBuilder starts this activity by class.
 */
package bridelix.ringlight.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import bridelix.ringlight.R;
import bridelix.ringlight.settings.AppPrefs;

public final class SettingsActivity_
    extends SettingsActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  private void injectDependencies(Bundle savedInstanceState) {
    // appPrefs is created before registration and before super.onCreate, so it is ready when
    // setupSettings runs.
    appPrefs = new AppPrefs(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    settingsRecycler = (RecyclerView) finder.internalFindViewById(R.id.settingsRecycler);
    backButton = (ImageView) finder.internalFindViewById(R.id.backButtonIv);
    // The back listener is attached only if the layout contains the button.
    if (backButton != null) {
      backButton.setOnClickListener(new SettingsBackClickListener(this));
    }
    // Runs after both views are bound.
    setupSettings();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the previously active notifier, which is restored after
    // super.onCreate.
    OnViewChangedNotifier lifecycleToken = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lifecycleToken);
    // Setting the layout last triggers onViewChanged and through it setupSettings.
    setContentView(R.layout.activity_settings);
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

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    public IntentBuilder(Context context) {
      super(context, SettingsActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
      return new PostActivityStarter(context);
    }
  }
}
