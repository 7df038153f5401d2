/*
 * Bridges a view Animation to RxJava by completing the emitter when the animation ends; start and
 * repeat events are ignored, so a repeating animation completes only at its final end.
 */
package ui.animation.effect;

import android.view.animation.Animation;

import io.reactivex.CompletableEmitter;

public final class AnimationEndListener implements Animation.AnimationListener {

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    this.callback.onComplete();
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  AnimationEndListener(CompletableEmitter emitter) {
    this.callback = emitter;
  }

  final CompletableEmitter callback;
}
