package bridelix.ringlight.async;

import c.a.MaybeObserver;
import c.a.b.CompositeDisposable;
import c.a.b.Disposable;

/**
 * Base for the repository observers. The callbacks are empty, so subclasses override only what
 * they need. With a null composite, collection is skipped.
 */
public abstract class BaseObserver<T> implements MaybeObserver<T> {
    private CompositeDisposable disposables;
    public BaseObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Collect the subscription so it can be disposed together with the others
        if(d != null && this.disposables != null) {
            this.disposables.b(d);
        }
    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
