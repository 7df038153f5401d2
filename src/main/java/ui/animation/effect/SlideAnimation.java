/*
 * Slides a view in from one screen edge back to the position it had when the animation was built.
 * The constructor records that position through attachToView. Each subscription to createAnimation
 * waits for the position, then MoveEmitter calls recalculate to place the view off screen at the
 * chosen edge and animates it back. The view is held weakly and read again at each step.
 */
package ui.animation.effect;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class SlideAnimation extends BaseViewAnimation {

  // Places the view just outside the screen edge it slides in from.
  private final void moveOffScreen() {
    // Screen metrics come from the view's resources and stay null when the view is gone; only
    // RIGHT and BOTTOM use them.
    DisplayMetrics displayMetrics;
    Resources resources;
    View view = this.viewRef.get();
    if (view != null) {
      resources = view.getResources();
      if (resources != null) {
        displayMetrics = resources.getDisplayMetrics();
      }
      else {
        displayMetrics = null;
      }
    }
    else {
      displayMetrics = null;
    }

    switch (this.direction) {
      // TOP subtracts the view height from 0 so its bottom edge sits on the top of the screen: a
      // 150 px tall view gets y = -150. LEFT does the same with the width on x.
      case TOP: {
        View target = this.viewRef.get();
        if (target != null) {
          float start = (float)0;
          View sizeView = this.viewRef.get();
          Float height;
          if (sizeView != null) {
            height = Float.valueOf((float)sizeView.getHeight());
          }
          else {
            height = null;
          }
          if (height == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          target.setY(start - height);
        }
        break;
      }

      // RIGHT adds the view width to the screen width: with a 1080 px screen and a 200 px view, x
      // becomes 1280.
      case RIGHT: {
        View target = this.viewRef.get();
        if (target != null) {
          Integer screenWidth;
          if (displayMetrics != null) {
            screenWidth = Integer.valueOf(displayMetrics.widthPixels);
          }
          else {
            screenWidth = null;
          }
          // If the view is present but has no metrics, this throws a NullPointerException instead
          // of skipping the move.
          if (screenWidth == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          float start = (float)screenWidth.intValue();
          View sizeView = this.viewRef.get();
          Float width;
          if (sizeView != null) {
            width = Float.valueOf((float)sizeView.getWidth());
          }
          else {
            width = null;
          }
          if (width == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          target.setX(start + width);
        }
        break;
      }

      // BOTTOM sets y to the screen height plus the view height, for example 1920 + 150 = 2070.
      case BOTTOM: {
        View target = this.viewRef.get();
        if (target != null) {
          Integer screenHeight;
          if (displayMetrics != null) {
            screenHeight = Integer.valueOf(displayMetrics.heightPixels);
          }
          else {
            screenHeight = null;
          }
          if (screenHeight == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          float start = (float)screenHeight.intValue();
          View sizeView = this.viewRef.get();
          Float height;
          if (sizeView != null) {
            height = Float.valueOf((float)sizeView.getHeight());
          }
          else {
            height = null;
          }
          if (height == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          target.setY(start + height);
        }
        break;
      }

      case LEFT: {
        View target = this.viewRef.get();
        if (target != null) {
          float start = (float)0;
          View sizeView = this.viewRef.get();
          Float width;
          if (sizeView != null) {
            width = Float.valueOf((float)sizeView.getWidth());
          }
          else {
            width = null;
          }
          if (width == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          target.setX(start - width);
        }
        break;
      }
    }

  }

  public static final long getDuration(SlideAnimation animation) {
    return animation.duration;
  }

  public static final WeakReference getViewRef(SlideAnimation animation) {
    return animation.viewRef;
  }

  /**
   * Lets MoveEmitter, in the same package, reach the private off-screen placement before each
   * move.
   */
  public static final void recalculate(SlideAnimation animation) {
    animation.moveOffScreen();
  }

  @Override
  public Completable createAnimation() {
    // Nothing moves until the position subject has a value. flatMapCompletable then runs one move
    // for each subscription, and observeOn hands the point to the main thread, where the view is
    // changed.
    Completable completable = this.getPositionSubject().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation()).flatMapCompletable(new MoveFunction(this));
    return completable;
  }

  public SlideAnimation(View view, Direction direction, long duration) {
    super();
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(direction, "direction");
    this.direction = direction;
    this.duration = duration;
    this.viewRef = new WeakReference<>(view);
    // The position captured here, before any move, is the destination that every slide returns the
    // view to.
    this.attachToView(this.viewRef);
  }

  private final Direction direction;
  private final long duration;
  private WeakReference<View> viewRef;
}
