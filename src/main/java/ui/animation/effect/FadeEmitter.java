/*
 * Runs one fade on each subscription, with FadeEndListener given the emitter.
 */
package ui.animation.effect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

final class FadeEmitter implements CompletableOnSubscribe {

  @Override
  public final void subscribe(CompletableEmitter it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    // With a single value, ObjectAnimator starts from the view's current alpha, so a fade to 0.5
    // on a fully opaque view goes from 1 to 0.5.
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(FadeAnimation.getViewRef(this.parent).get(), "alpha", new float[] {FadeAnimation.getAlpha(this.parent)});
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(FadeAnimation.getDuration(this.parent));
    animatorSet.playTogether(alphaAnimator);
    animatorSet.addListener(new FadeEndListener(it));
    animatorSet.start();
  }



  FadeEmitter(FadeAnimation parent) {
    this.parent = parent;
  }

  final FadeAnimation parent;
}
