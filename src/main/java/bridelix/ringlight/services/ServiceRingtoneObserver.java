/*
 * Handles playlists read for a notification's package by playing a preview of a random song from
 * the first playlist, without changing the default ringtone. NotificationsService subscribes a new
 * one for each posted notification whose package has a matching file, all sharing the service's
 * CompositeDisposable.
 */
package bridelix.ringlight.services;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Random;

import bridelix.ringlight.async.BaseObserver;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.ringtone.DefaultRingtoneRepository;

class ServiceRingtoneObserver extends BaseObserver<ArrayList<Playlist>> {

    final NotificationsService service;

    ServiceRingtoneObserver(NotificationsService service, CompositeDisposable disposables) {
        super(disposables);
        this.service = service;
    }

    @Override
    public void onSuccess(ArrayList<Playlist> playlists) {
        super.onSuccess(playlists);

        if (playlists.size() == 0) return;

        // Only the first playlist is used; any others in the list are ignored.
        final Playlist playlist = playlists.get(0);
        // A playlist without songs plays nothing either.
        if (playlist.getSongs().isEmpty()) return;

        final Random random = new Random();
        final int index = random.nextInt(playlist.getSongs().size());
        final Ringtone2 r = playlist.getSongs().get(index);

        DefaultRingtoneRepository
                .create(service.getApplicationContext())
                .playPreview(r.getUri());
    }
}
