/*
 * Observes the Boolean result of creating a playlist from the add-playlist dialog. On success it
 * confirms with a snackbar, closes the dialog and marks the activity's result as OK.
 */
package bridelix.ringlight.activities;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;

import bridelix.ringlight.R;
import bridelix.ringlight.async.BaseObserver;
import bridelix.ringlight.dialog.AddPlaylistDialog;

class CreatePlaylistCallback extends BaseObserver<Boolean> {

    final AddRingtonesActivity activity;
    final AddPlaylistDialog dialog;

    CreatePlaylistCallback(AddRingtonesActivity activity, CompositeDisposable disposables, AddPlaylistDialog dialog){
        super(disposables);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Boolean result) {
        super.onSuccess(result);
        // The snackbar is attached to the activity's rootLayout, so that view must exist when the
        // result arrives.
        Snackbar.make(activity.rootLayout, activity.getString(R.string.created_playlist), Snackbar.LENGTH_LONG).show();
        dialog.dismiss();
        // RESULT_OK is what a caller such as MainActivity's onActivityResult checks before
        // reloading its playlists.
        activity.setResult(Activity.RESULT_OK);
    }
}
