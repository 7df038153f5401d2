/*
 * Completes an RxJava Completable when the animator it listens to ends, so a slide can be awaited
 * as a stream. The other animator callbacks inherit empty bodies.
 */
package ui.animation.effect;

import android.animation.Animator;

import io.reactivex.CompletableEmitter;

/**
 * Calls the emitter when the animator ends; MoveEmitter uses it to end the slide.
 */
public final class MoveEndListener extends SimpleAnimatorListener {

  @Override
  public void onAnimationEnd(Animator animation) {
    this.callback.onComplete();
  }

  MoveEndListener(CompletableEmitter emitter) {
    super();
    this.callback = emitter;
  }

  final CompletableEmitter callback;
}
