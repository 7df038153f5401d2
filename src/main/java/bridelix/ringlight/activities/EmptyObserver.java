/*
 * Observer for AppPlaylistActivity work whose success value needs no handling beyond what
 * BaseObserver does with the shared disposables.
 */
package bridelix.ringlight.activities;

import io.reactivex.disposables.CompositeDisposable;
import bridelix.ringlight.async.BaseObserver;

class EmptyObserver extends BaseObserver<Object> {
    final AppPlaylistActivity host;

    EmptyObserver(
            AppPlaylistActivity host, CompositeDisposable disposables) {
        super(disposables);
        this.host = host;
    }

    @Override
    public void onSuccess(final Object o) {
        super.onSuccess(o);
    }
}
