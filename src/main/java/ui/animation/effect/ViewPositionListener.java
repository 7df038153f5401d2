/*
 * Global layout callback that publishes a view's position into its animation's position subject
 * once the view has been laid out.
 */
package ui.animation.effect;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.subjects.SingleSubject;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ViewPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

  @Override
  public void onGlobalLayout() {
    // Listen only once: the position is known after the first layout.
    ViewTreeObserver observer = null;
    View view = (View)this.viewRef.get();
    if (view != null)
    {
      observer = view.getViewTreeObserver();
    }
    if (observer != null) {
      observer.removeOnGlobalLayoutListener(this);
    }

    SingleSubject<Point> subject = this.base.getPositionSubject();

    Integer x;
    View current;
    // If the view was collected before the layout, this throws a NullPointerException instead of
    // emitting.
    if ((current = (View)this.viewRef.get()) != null) {
      x = (int)current.getX();
    }
    else
    {
      Intrinsics.throwNpe();
      throw null;
    }
    Integer y;
    if ((current = (View)this.viewRef.get()) != null) {
      y = (int)current.getY();
    }
    else
    {
      Intrinsics.throwNpe();
      throw null;
    }
    // The subject keeps only its first value, so any later emission would not change the recorded
    // position.
    subject.onSuccess(new Point((int) x, (int) y));
  }

  ViewPositionListener(BaseViewAnimation base, WeakReference viewRef) {
    this.base = base;
    this.viewRef = viewRef;
  }

  final BaseViewAnimation base;

  final WeakReference viewRef;
}
