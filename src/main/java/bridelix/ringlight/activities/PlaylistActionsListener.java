/*
 * Handles the actions a playlist card reports to the home screen: opening details, choosing apps,
 * toggling shuffle and editing. It reads MainActivity's cover image and fab as shared transition
 * elements and calls its shufflePlaylist and repository. Editing starts the ringtone list for a
 * result with code 242, so MainActivity reloads when that returns RESULT_OK.
 */
package bridelix.ringlight.activities;

import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import bridelix.ringlight.R;
import bridelix.ringlight.adapters.PlaylistAdapter;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.settings.TriggerSource;

class PlaylistActionsListener implements PlaylistAdapter.OnPlaylistActionListener {

    final MainActivity mainActivity;

    PlaylistActionsListener(MainActivity activity){
        mainActivity = activity;
    }

    @Override
    public void onPlaylistOpen(Pair coverPair, Pair fabPair, int backgroundId, Playlist playlist) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mainActivity, coverPair, fabPair);

        mainActivity.startActivity(
                PlaylistDetailsActivity_.intentBuilder(mainActivity)
                        .withPlaylist(playlist)
                        .withOverlayColor(backgroundId)
                        .get(),
                options.toBundle()
        );
    }

    @Override
    public void onShuffleAppsRequested(Playlist playlist) {

        // App-specific playlists need the notification listener; when it is off, the user is sent
        // to the listener settings instead.
        if (mainActivity.isNotificationListenerEnabled()) {
            Pair coverPair = Pair.create(mainActivity.coverImage, mainActivity.getString(R.string.cover_trans));
            Pair fabPair = Pair.create(mainActivity.fab, mainActivity.getString(R.string.floating_trans));
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mainActivity, fabPair, coverPair);

            Intent starter = AppPlaylistActivity_.intentBuilder(mainActivity.getApplicationContext()).get();

            // The extra key must match the one AppPlaylistActivity reads in setup, and it carries
            // the playlist as a Serializable.
            starter.putExtra("app_playlist", playlist);
            mainActivity.startActivity(starter, options.toBundle());
        }
        else
            mainActivity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    @Override
    public void onShuffleChanged(Playlist playlist, TriggerSource source, Boolean isShuffling) {

        // Turning shuffle on applies the playlist for the source; turning it off leaves the
        // repository to handle that source's setting.
        if (isShuffling)
            mainActivity.shufflePlaylist(playlist, source);
        else
            mainActivity.playlistRepository.handleSettingChange(source);

    }

    @Override
    public void onEditPlaylist(Playlist playlist) {
        Pair coverPair = Pair.create(mainActivity.coverImage, mainActivity.getString(R.string.cover_trans));
        Pair fabPair = Pair.create(mainActivity.fab, mainActivity.getString(R.string.floating_trans));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mainActivity, fabPair, coverPair);

        // Passing the selected playlist opens the ringtone list in edit mode for that playlist.
        Intent starter = RingtonesListActivity_.intentBuilder(mainActivity).withSelectedPlaylist(playlist).get();

        mainActivity.startActivityForResult(starter, 242, options.toBundle());
    }
}
