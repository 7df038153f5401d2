/*
 * Subclass of AppPlaylistActivity that wires its dependencies and views through the
 * AndroidAnnotations view notifier. onCreate swaps in its own OnViewChangedNotifier, injects
 * playlistRepository and storage before super.onCreate, restores the previous notifier, and then
 * sets the layout. Each setContentView overload notifies listeners, so onViewChanged binds appList
 * and calls setup only once the layout exists. IntentBuilder starts this activity by class.
 */
package bridelix.ringlight.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import bridelix.ringlight.R;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.ringtone.DefaultFileStorage;

public final class AppPlaylistActivity_
    extends AppPlaylistActivity
    implements HasViews, OnViewChangedListener {
  /**
   * Fires onViewChanged on this activity after each setContentView call.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  private void injectDependencies(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which onCreate has just set to
    // lifecycleHelper.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    playlistRepository = AlarmRingtoneService.create(this);
    storage = DefaultFileStorage.create(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    appList = (RecyclerView) finder.internalFindViewById(R.id.apps_list);
    // setup runs only after appList has been bound from the layout.
    setup();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the previously active notifier, which is restored after
    // super.onCreate so only this activity's registration lands in lifecycleHelper.
    OnViewChangedNotifier lifecycleToken = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lifecycleToken);
    // Setting the layout last triggers onViewChanged after injection and super.onCreate have
    // finished.
    setContentView(R.layout.activity_app_pick);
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
      super(context, AppPlaylistActivity_.class);
    }

    /**
     * The builder's context must be an Activity here, or the cast throws ClassCastException.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
      return new PostActivityStarter(context);
    }
  }
}
