/*
 * Completes an RxJava Completable when the animator it listens to ends, so a fade can be awaited
 * as a stream. Only onAnimationEnd is overridden; the other callbacks stay empty.
 */
package ui.animation.effect;

import android.animation.Animator;

import io.reactivex.CompletableEmitter;

/**
 * Calls the emitter when the animator ends; FadeEmitter uses it to end the fade.
 */
public final class FadeEndListener extends SimpleAnimatorListener {

    @Override
    public void onAnimationEnd(Animator animation) {
        this.callback.onComplete();
    }


    FadeEndListener(CompletableEmitter emitter) {
        super();
        this.callback = emitter;
    }

    final CompletableEmitter callback;
}
