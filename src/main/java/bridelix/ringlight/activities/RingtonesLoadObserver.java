/*
 * Observer that receives the list loaded by AddRingtonesActivity.loadRingtones on the main thread,
 * hides the progress bar and gives the list to the adapter; each reload after an import replaces
 * the adapter's ringtones again.
 */
package bridelix.ringlight.activities;

import android.view.View;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import bridelix.ringlight.async.BaseObserver;
import bridelix.ringlight.model.Ringtone2;

class RingtonesLoadObserver extends BaseObserver<ArrayList<Ringtone2>> {
   final AddRingtonesActivity host;

   RingtonesLoadObserver(
           AddRingtonesActivity host, CompositeDisposable disposables) {
      super(disposables);
      this.host = host;
   }

   @Override
   public void onSuccess(final ArrayList<Ringtone2> ringtones) {
      super.onSuccess(ringtones);
      this.host.progressBar.setVisibility(View.GONE);
      this.host.ringtoneAdapter.setRingtones(ringtones);
   }
}
