/*
 * Fade effect for one view: each subscription animates the view's alpha from its current value to
 * the target alpha over the given duration, via FadeEmitter. The view is held weakly, and the
 * static getters give the emitter access to the private fields.
 */
package ui.animation.effect;

import android.view.View;

import io.reactivex.Completable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class FadeAnimation extends BaseViewAnimation {

  @Override
  public Completable createAnimation() {
    Completable completable = Completable.create(new FadeEmitter(this));
    return completable;
  }

  public static final float getAlpha(FadeAnimation animation) {
    return animation.alpha;
  }

  public static final long getDuration(FadeAnimation animation) {
    return animation.duration;
  }

  public static final WeakReference getViewRef(FadeAnimation animation) {
    return animation.viewRef;
  }

  public FadeAnimation(View view, float alpha, long duration) {
    super();
    Intrinsics.checkParameterIsNotNull(view, "view");
    this.alpha = alpha;
    this.duration = duration;
    this.viewRef = new WeakReference<>(view);
  }

  private final float alpha;
  private final long duration;
  private final WeakReference<View> viewRef;
}
