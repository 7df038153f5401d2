/*
 * Receives the loaded playlists for a shuffle run, picks the one whose name matches the saved
 * name, and sets the system default ringtone to a random song from it. ShuffleWorker builds it
 * with that name and blocks until it has run.
 */
package bridelix.ringlight.managers.workers;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Random;

import bridelix.ringlight.async.BaseObserver;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.DefaultRingtoneRepository;

class ShuffleObserver extends BaseObserver<ArrayList<Playlist>> {

    final ShuffleWorker worker;
    final String playlistName;

    ShuffleObserver(ShuffleWorker worker, CompositeDisposable disposables, String playlistName) {
        super(disposables);
        this.worker = worker;
        this.playlistName = playlistName;
    }

    @Override
    public void onSuccess(ArrayList<Playlist> playlists) {
        super.onSuccess(playlists);

        if (playlists == null || playlists.isEmpty())
            return;

        // Falls back to the first playlist when none matches the saved name
        Playlist playlist = playlists.get(0);
        // The scan starts at index 1 because index 0 is already the fallback; if several playlists
        // share the name, the last one wins.
        for (int i = 1; i < playlists.size(); i++)
            if (playlistName.equals(playlists.get(i).getName()))
                playlist = playlists.get(i);

        // A playlist without songs has nothing to pick, so the ringtone stays as it is.
        if (playlist.getSongs().isEmpty())
            return;

        Random random = new Random();
        // nextInt(size) yields 0 to size-1, for example 0 to 4 for five songs, so any song can be
        // chosen.
        int index = random.nextInt(playlist.getSongs().size());
        DefaultRingtoneRepository
                .create(worker.getApplicationContext())
                .setDefaultRingtone(playlist.getSongs().get(index));
    }
}
