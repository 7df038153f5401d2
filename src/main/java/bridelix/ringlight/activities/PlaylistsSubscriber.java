/*
 * Receives the loaded playlists on the main thread and shows them on MainActivity's grid, or the
 * empty view when there are none. On the first run with at least one playlist, it clears the
 * stored flag and shuffles the first playlist for calls.
 */
package bridelix.ringlight.activities;

import android.util.Log;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import bridelix.ringlight.async.BaseObserver;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.settings.TriggerSource;

class PlaylistsSubscriber extends BaseObserver<ArrayList<Playlist>> {

    final MainActivity mainActivity;

    PlaylistsSubscriber(MainActivity activity, CompositeDisposable disposables){
        super(disposables);
        mainActivity = activity;
    }

    @Override
    public void onSuccess(ArrayList<Playlist> playlists) {
        super.onSuccess(playlists);
        Log.d("randomDebug", "getPlaylists finished");
        // The empty view is shown only for a list of zero playlists and hidden otherwise.
        mainActivity.emptyView.setVisibility(playlists.isEmpty() ? View.VISIBLE : View.GONE);
        mainActivity.adapter.setPlaylists(playlists);

        if (mainActivity.preferences.firstTimeShufflePref().get() && !playlists.isEmpty()) {
            // Clear the flag and start shuffling the first playlist
            mainActivity.preferences.firstTimeShufflePref().put(false);
            mainActivity.shufflePlaylist(playlists.get(0), TriggerSource.CALLS);
        }
    }
}
