/*
 * Runs ShuffleWorker directly and feeds ShuffleObserver fixed playlist lists, checking which song
 * becomes the system ringtone. With no current playlist the work fails and the ringtone stays
 * unset. Otherwise the named playlist is used, falling back to the first playlist when that name
 * is absent, while an empty list or a playlist with no songs leaves the last ringtone in place.
 */
package bridelix.ringlight.managers.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.RingtoneServiceTest;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
public class ShuffleWorkerTest {
    private Application app;
    private ShuffleWorker worker;

    @Before
    public void setUp() throws Exception {
        app = Device.boot();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        // The parameters reuse the executors and worker factory of the app's WorkManagerImpl. The
        // id is random and the input data is empty.
        worker = new ShuffleWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, workManager.getConfiguration().getExecutor(),
                workManager.getWorkTaskExecutor(), workManager.getConfiguration().getWorkerFactory(), null, null));
    }

    private static Playlist playlist(String name, int... ids) {
        return new Playlist(RingtoneServiceTest.songs(ids), name);
    }

    private Uri ringtone() {
        return RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
    }

    @Test
    public void withNoCurrentPlaylistTheWorkFailsAndTheRingtoneStays() {
        assertEquals(ListenableWorker.Result.failure(), worker.doWork());
        assertNull(ringtone());
    }

    @Test
    public void takesTheCurrentPlaylistOrElseTheFirst() {
        List<Playlist> saved = Arrays.asList(playlist("Work", 1), playlist("Home", 2), playlist("Gym", 3));
        // Each playlist holds one song, so the ringtone shows which playlist was chosen: Gym gives
        // uri 3.
        new ShuffleObserver(worker, new CompositeDisposable(), "Gym").onSuccess(new ArrayList<>(saved));
        assertEquals(MediaStoreStub.uri(3), ringtone());
        // A name with no match falls back to the first playlist, Work, which gives uri 1.
        new ShuffleObserver(worker, new CompositeDisposable(), "Gone").onSuccess(new ArrayList<>(saved));
        assertEquals(MediaStoreStub.uri(1), ringtone());
        new ShuffleObserver(worker, new CompositeDisposable(), "Gym").onSuccess(new ArrayList<>());
        assertEquals(MediaStoreStub.uri(1), ringtone());
        // Quiet exists but has no songs, so uri 1 stays, even though this list's Work would give
        // uri 2.
        new ShuffleObserver(worker, new CompositeDisposable(), "Quiet").onSuccess(new ArrayList<>(Arrays.asList(playlist("Work", 2), playlist("Quiet"))));
        assertEquals(MediaStoreStub.uri(1), ringtone());
    }
}
