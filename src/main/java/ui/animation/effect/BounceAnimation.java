/*
 * Bounce effect for one view: each subscription to the Completable from createAnimation plays the
 * bounce resource over the given duration through BounceEmitter. The view is held weakly, and the
 * static getters let the emitter read the private duration and reference.
 */
package ui.animation.effect;

import android.view.View;

import io.reactivex.Completable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class BounceAnimation extends BaseViewAnimation {

  @Override
  public Completable createAnimation() {
    Completable completable = Completable.create(new BounceEmitter(this));
    return completable;
  }

  public static final long getDuration(BounceAnimation animation) {
    return animation.duration;
  }

  public static final WeakReference getViewRef(BounceAnimation animation) {
    return animation.viewRef;
  }

  public BounceAnimation(View view, long duration) {
    super();
    Intrinsics.checkParameterIsNotNull(view, "view");
    this.duration = duration;
    this.viewRef = new WeakReference<>(view);
  }

  private final long duration;
  private final WeakReference<View> viewRef;
}
