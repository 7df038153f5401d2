/*
 * Receives the save result of deletePlaylist; it only registers the subscription in the shared
 * disposables and drops the value.
 */
package bridelix.ringlight.ringtone;

import io.reactivex.disposables.CompositeDisposable;

import bridelix.ringlight.async.BaseObserver;

class RemoveRingtoneObserver extends BaseObserver<Boolean> {
    final RingtoneService owner;
    RemoveRingtoneObserver(RingtoneService owner, CompositeDisposable disposables) {
        super(disposables);
        this.owner = owner;

    }
}
