/*
 * Click listener for the floating save button that calls savePlaylist, which warns, asks for a
 * name or updates the playlist.
 */
package bridelix.ringlight.activities;

import android.view.View;

class SavePlaylistClickListener implements View.OnClickListener {
    final RingtonesListActivity_ activity;

    SavePlaylistClickListener(RingtonesListActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.savePlaylist();
    }
}
