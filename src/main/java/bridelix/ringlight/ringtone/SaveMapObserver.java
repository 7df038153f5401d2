/*
 * Receives the result of writing an empty ringtone map; it only registers the subscription in the
 * shared disposables and drops the outcome.
 */
package bridelix.ringlight.ringtone;

import io.reactivex.disposables.CompositeDisposable;

import bridelix.ringlight.async.BaseObserver;

class SaveMapObserver extends BaseObserver<Boolean> {
    final LoadRingtoneMapObserver owner;

    SaveMapObserver(LoadRingtoneMapObserver owner, CompositeDisposable disposables) {
        super(disposables);
        this.owner = owner;

    }
}
