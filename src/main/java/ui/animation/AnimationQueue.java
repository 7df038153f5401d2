/*
 * Plays queued view animations as a chain of groups. An animation flagged as started joins the
 * group of the one queued before it and plays in parallel with it, while the groups play one after
 * another. start drains the whole list into one Completable, subscribes to it on the Android main
 * thread and calls the optional callback once the chain completes.
 */
package ui.animation;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import ui.animation.effect.BaseViewAnimation;

public final class AnimationQueue {

  public static final Companion Companion = new Companion(null);
  private final ArrayList<BaseViewAnimation> animations = new ArrayList();
  private static final CompositeDisposable DISPOSABLES = new CompositeDisposable();

  // Merges the next animation with the following ones marked as started, so that they run together.
  private final Completable buildCompletable() {
    // Null tells the caller that the head plays alone. The head is taken whatever its own flag
    // says, so for [A, B*, C], with * marking a flag, A and B merge and [C] is left.
    if (this.animations.size() < 2 || !this.animations.get(1).isStarted()) {
      return null;
    }
    else {
      Completable completable = this.animations.remove(0).getAnimationCompletable();

      while(!this.animations.isEmpty() && this.animations.get(0).isStarted()) {
        completable = completable.mergeWith(this.animations.remove(0).getAnimationCompletable());
      }

      return completable;
    }
  }

  public final AnimationQueue add(BaseViewAnimation animation) {
    Intrinsics.checkParameterIsNotNull(animation, "animation");
    this.animations.add(animation);
    return this;
  }

  public final void start() {
    this.start((Function0)null);
  }

  public final void start(Function0<Unit> callback) {
    Completable animationCompletable;
    // An empty queue subscribes nothing, so the callback is never called.
    if(this.animations.isEmpty())
      return;
    else
    {
      animationCompletable = this.buildCompletable();
      if(animationCompletable == null) {
        animationCompletable = (this.animations.remove(0)).getAnimationCompletable();
      }
      while (!this.animations.isEmpty()) {

        Completable completable = this.buildCompletable();
        if (completable == null) {
          completable = (this.animations.remove(0)).getAnimationCompletable();
        }

        // startWith runs the chain built so far before this group, so [A, B*, C, D*] plays A with
        // B, then C with D.
        animationCompletable = completable.startWith(animationCompletable);
      }
      // The disposable stays in one static container shared by every queue until its run ends.
      Disposable[] run = new Disposable[1];
      // The array lets the doFinally lambda reach the disposable, which subscribe only returns
      // afterwards.
      run[0] = animationCompletable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).doFinally(() -> DISPOSABLES.delete(run[0])).subscribe(new CompletionRunnable(callback));
      DISPOSABLES.add(run[0]);
    }
  }

  public final AnimationQueue addFirstStarted(BaseViewAnimation animation) {
    Intrinsics.checkParameterIsNotNull(animation, "animation");
    animation.setStarted(true);
    this.add(animation);
    return this;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
