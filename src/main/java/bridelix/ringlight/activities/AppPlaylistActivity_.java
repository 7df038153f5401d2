package bridelix.ringlight.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import g.a.a.c.a_2;
import g.a.a.c.b_2;
import g.a.a.c.c_2;

import bridelix.ringlight.R;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.ringtone.DefaultFileStorage;

/**
 * Binds the layout views and repositories into AppPlaylistActivity.
 */
public final class AppPlaylistActivity_
    extends AppPlaylistActivity
    implements a_2, b_2 {
  private final c_2 lifecycleHelper = new c_2();

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  /**
   * Runs before super.onCreate, so playlistRepository and storage are set before the parent's
   * onCreate uses them.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    c_2.a((b_2) this);
    playlistRepository = AlarmRingtoneService.create(this);
    storage = DefaultFileStorage.create(this);
  }

  @Override
  public <T extends View> T a(int id) {
    return findViewById(id);
  }

  /**
   * Assigns appList from the layout, then calls setup(), which can rely on appList being set.
   */
  @Override
  public void a(a_2 finder) {
    appList = (RecyclerView) finder.a(R.id.appsRecycler);
    setup();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    c_2 lifecycleToken = c_2.a(lifecycleHelper);
    injectDependencies(savedInstanceState);
    // Dependencies come first, then super.onCreate, then the layout. This order must hold.
    super.onCreate(savedInstanceState);
    c_2.a(lifecycleToken);
    setContentView(R.layout.activity_app_playlists);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three setContentView overloads end with the same call, whichever one is used.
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
      super(context, AppPlaylistActivity_.class);
    }
  }
}
