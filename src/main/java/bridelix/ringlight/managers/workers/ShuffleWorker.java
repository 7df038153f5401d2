package bridelix.ringlight.managers.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.settings.AppPrefs;

public class ShuffleWorker extends Worker {

    public ShuffleWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // An empty saved name means no playlist was chosen, so the worker ends without shuffling.
        String playlistName = new AppPrefs(getApplicationContext()).currentPlaylistPref().b();
        if (TextUtils.isEmpty(playlistName))
            return ListenableWorker.Result.a();

        // Only starts the load; the new default ringtone is picked in ShuffleObserver once the
        // playlists arrive.
        AlarmRingtoneService.create(getApplicationContext()).loadPlaylists()
                .a(c.a.h.b_2.b()).b(c.a.h.b_2.b())
                .a(new ShuffleObserver(this, new c.a.b.a_2(), playlistName));
        return ListenableWorker.Result.c();
    }
}
