/*
 * Moves the sliding view in from off screen to a recorded point on each subscription. It first
 * places the view just beyond its start edge and makes it visible, then animates x and y together
 * to the point over the slide's duration. An already collected view completes the emitter at once.
 */
package ui.animation.effect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

final class MoveEmitter implements CompletableOnSubscribe {

  @Override
  public final void subscribe(CompletableEmitter emitter) {
    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
    if (SlideAnimation.getViewRef(this.parent.slide).get() == null) {
      emitter.onComplete();
      return;
    }

    // The view is placed off screen at subscription time, right before the animation, so the start
    // position uses the view's size at that moment.
    SlideAnimation.recalculate(this.parent.slide);
    View view = (View)SlideAnimation.getViewRef(this.parent.slide).get();
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }

    ObjectAnimator xAnimator = ObjectAnimator.ofFloat(SlideAnimation.getViewRef(this.parent.slide).get(), "x", new float[] {(float)this.point.x});
    ObjectAnimator yAnimator = ObjectAnimator.ofFloat(SlideAnimation.getViewRef(this.parent.slide).get(), "y", new float[] {(float)this.point.y});
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(SlideAnimation.getDuration(this.parent.slide));
    animatorSet.removeAllListeners();
    animatorSet.playTogether(xAnimator, yAnimator);
    animatorSet.addListener(new MoveEndListener(emitter));
    animatorSet.start();
  }

  MoveEmitter(MoveFunction parent, Point point) {
    this.parent = parent;
    this.point = point;
  }

  final MoveFunction parent;
  final Point point;
}
