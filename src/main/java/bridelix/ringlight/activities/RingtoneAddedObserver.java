/*
 * Observer for the custom-ringtone imports started by AddRingtonesActivity.addRingtones; once
 * every import has finished it shows a success snackbar and reloads the ringtone list so new files
 * appear.
 */
package bridelix.ringlight.activities;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;
import bridelix.ringlight.R;
import bridelix.ringlight.async.BaseObserver;

class RingtoneAddedObserver extends BaseObserver<Boolean> {
   final AddRingtonesActivity host;

   RingtoneAddedObserver(
           AddRingtonesActivity host, CompositeDisposable disposables) {
      super(disposables);
      this.host = host;
   }

   @Override
   public void onComplete() {
      super.onComplete();
      Snackbar.make(host.rootLayout, host.getString(R.string.ringtone_added_successfully),
              Snackbar.LENGTH_LONG).show();
      host.loadRingtones();
   }
}
