/*
 * Observes the Boolean result of saving an edited playlist in AddRingtonesActivity. On success it
 * shows a confirmation snackbar and sets RESULT_OK, so a caller waiting for a result can refresh.
 */
package bridelix.ringlight.activities;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;

import bridelix.ringlight.R;
import bridelix.ringlight.async.BaseObserver;

class EditPlaylistCallback extends BaseObserver<Boolean> {

    final AddRingtonesActivity activity;

    EditPlaylistCallback(AddRingtonesActivity activity, CompositeDisposable disposables){
        super(disposables);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        super.onSuccess(result);
        Snackbar.make(activity.rootLayout, activity.getString(R.string.edited_playlist), Snackbar.LENGTH_LONG).show();
        activity.setResult(Activity.RESULT_OK);
    }
}
