/*
 * Background job that reads the saved playlist name, loads the playlists and hands them to a
 * ShuffleObserver, which sets a random song from the chosen playlist as the default ringtone.
 * doWork blocks on the load, so the ringtone change happens inside the job.
 */
package bridelix.ringlight.managers.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.settings.AppPrefs;

public class ShuffleWorker extends Worker {

    public ShuffleWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String playlistName = new AppPrefs(getApplicationContext()).currentPlaylistPref().get();
        // With no saved name the job fails without loading anything.
        if (TextUtils.isEmpty(playlistName))
            return ListenableWorker.Result.failure();

        // Waits for the load; the new default ringtone is picked in ShuffleObserver once the
        // playlists arrive, before the work reports its end.
        AlarmRingtoneService.create(getApplicationContext()).getPlaylists()
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .toObservable().blockingSubscribe(new ShuffleObserver(this, new CompositeDisposable(), playlistName));
        // Success is returned once the subscription ends, including when the observer returned
        // early for an empty list or an empty playlist.
        return ListenableWorker.Result.success();
    }
}
