/*
 * Runs one bounce on each subscription. It loads the bounce animation from the view's context,
 * sets its duration and completes the emitter through AnimationEndListener when the animation
 * ends.
 */
package ui.animation.effect;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import ui.animation.AnimationResources;

final class BounceEmitter implements CompletableOnSubscribe {

  @Override
  public final void subscribe(CompletableEmitter it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    View view = (View)BounceAnimation.getViewRef(this.animation).get();
    // A view that is already collected has nothing to bounce, so the Completable ends at once.
    if (view == null) {
      it.onComplete();
      return;
    }
    Animation bounceAnimation = AnimationUtils.loadAnimation(view != null ? view.getContext() : null, AnimationResources.bounce);

    // The duration given to BounceAnimation replaces whatever duration the resource defines.
    bounceAnimation.setDuration(BounceAnimation.getDuration(this.animation));

    // The listener completes this subscriber's emitter, and that completion is what lets a queue
    // move on to its next group.
    bounceAnimation.setAnimationListener(new AnimationEndListener(it));
    view = (View)BounceAnimation.getViewRef(this.animation).get();
    if (view != null) {
      view.startAnimation(bounceAnimation);
    }

  }

  BounceEmitter(BounceAnimation animation) {
    this.animation = animation;
  }

  final BounceAnimation animation;
}
