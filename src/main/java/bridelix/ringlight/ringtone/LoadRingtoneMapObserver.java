/*
 * Handles the start-up load of ringtones.json. When the load fails, for example because the file
 * does not exist yet, it writes an empty map in its place so that later reads find a file.
 */
package bridelix.ringlight.ringtone;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import bridelix.ringlight.async.BaseObserver;
import bridelix.ringlight.model.Ringtone2;

class LoadRingtoneMapObserver extends BaseObserver<HashMap<String, ArrayList<Ringtone2>>> {
    final RingtoneService owner;

    LoadRingtoneMapObserver(RingtoneService owner, CompositeDisposable disposables) {
        super(disposables);
        this.owner = owner;

    }


    /**
     * The save runs on the io scheduler, and its result only reaches SaveMapObserver, so no caller
     * learns whether the reset worked.
     */
    private void resetRingtoneMap() {
        HashMap<String, ArrayList<Ringtone2>> map = new HashMap();
        owner.storage.saveObject("ringtones.json", map)
                .subscribeOn(Schedulers.io())
                .subscribe(new SaveMapObserver(this, owner.disposables));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        resetRingtoneMap();
    }

    @Override
    public void onSuccess(HashMap<String, ArrayList<Ringtone2>> ringtoneMap) {
        super.onSuccess(ringtoneMap);

        if(ringtoneMap == null) {
            resetRingtoneMap();
        }
    }
}
