/*
 * Base for view animations expressed as Completables: subclasses supply createAnimation, and
 * getAnimationCompletable returns it, delayed when delayMillis is set. attachToView records the
 * view's position once in a SingleSubject that subclasses can wait on; a view still at (0, 0) has
 * its position read after the next global layout instead. The queue reads the started flag to
 * decide which animations play together.
 */
package ui.animation.effect;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.SingleSubject;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public abstract class BaseViewAnimation {
    private Long delayMillis;
    private boolean started;

    /**
     * A SingleSubject holds its one value, so subscribers that arrive after the position was
     * emitted still get it.
     */
    private final SingleSubject<Point> positionSubject;

    public abstract Completable createAnimation();

    public BaseViewAnimation() {

        SingleSubject<Point> subject = SingleSubject.create();

        this.positionSubject = subject;
    }

    public final void attachToView(WeakReference<View> viewWeak) {
        Intrinsics.checkParameterIsNotNull(viewWeak, "viewWeak");
        View view = viewWeak.get();
        // Both coordinates are truncated to int before the check, so a view at (0.4, 0) also waits
        // for layout, while one at (0, 5) is read at once.
        if (view != null && (int)view.getX() == 0) {
            view = viewWeak.get();
            if (view != null && (int)view.getY() == 0) {
                // Not laid out yet: the position is emitted once the layout is done.
                View observedView = viewWeak.get();
                if (observedView != null) {
                    ViewTreeObserver observer = observedView.getViewTreeObserver();
                    if (observer != null) {
                        observer.addOnGlobalLayoutListener(new ViewPositionListener(this, viewWeak));
                    }
                }
                return;
            }
        }

        SingleSubject<Point> subject = this.positionSubject;

        Integer xValue;
        View xView = viewWeak.get();
        if (xView != null)
        {
            int x = (int)xView.getX();

            xValue = Integer.valueOf(x);

        }
        else
        {
            // A collected view ends this path in a NullPointerException rather than an emission.
            Intrinsics.throwNpe();
            throw null;
        }

        Integer yValue;
        View yView = viewWeak.get();
        if (yView != null)
        {
            int y = (int)yView.getY();

            yValue = Integer.valueOf(y);
        }
        else
        {
            Intrinsics.throwNpe();
            throw null;
        }

        subject.onSuccess(new Point((int)xValue, (int)yValue));
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }

    public final Completable getAnimationCompletable() {
        Completable completable;
        if (this.delayMillis != null) {
            long timer = this.delayMillis;
            // delay signals on a computation scheduler by default, so observeOn moves completion
            // back to the main thread.
            completable = this.createAnimation().delay(timer, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
            if(completable != null)
            {
                return completable;
            }
            else
                return this.createAnimation();
        }
       else return this.createAnimation();
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final SingleSubject<Point> getPositionSubject() {
        return this.positionSubject;
    }
}
