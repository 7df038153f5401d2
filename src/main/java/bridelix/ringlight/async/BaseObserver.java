package bridelix.ringlight.async;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base for the repository observers. The callbacks are empty, so subclasses override only what
 * they need. With a null composite, collection is skipped.
 */
public abstract class BaseObserver<T> implements MaybeObserver<T>, Observer<T> {
    private CompositeDisposable disposables;
    public BaseObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Collect the subscription so it can be disposed together with the others
        if(d != null && this.disposables != null) {
            this.disposables.add(d);
        }
    }

    @Override
    public void onSuccess(T t) {

    }

    /**
     * Observables and subjects hand each value on as a success.
     */
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
