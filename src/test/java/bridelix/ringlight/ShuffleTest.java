/*
 * Checks playlist shuffling through the home screen grid. The card menu starts and stops shuffling
 * one playlist; this is recorded in the current playlist preference and shown by the card's
 * running label. The first launch that finds saved playlists picks one, and only once. Running the
 * scheduled unique work sets a song from the current playlist as the ringtone. Each test boots a
 * fresh app and reads the same preferences the app writes.
 */
package bridelix.ringlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bridelix.ringlight.activities.MainActivity_;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.RingtoneService;
import bridelix.ringlight.settings.AppPrefs;
import bridelix.ringlight.stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class ShuffleTest {
    private Application app;
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        app = Device.boot();
        prefs = new AppPrefs(app);
    }

    /**
     * A card counts as running only when its running label is visible; Ui.row throws if no visible
     * row shows the name.
     */
    private static boolean running(RecyclerView grid, String card) {
        return Ui.row(grid, card).findViewById(R.id.isRunningTv).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theMenuStartsShufflingOneCardAndStopsIt() throws Exception {
        Ui.save(app, "Work", new int[]{1}, "Home", new int[]{2});
        prefs.firstTimeShufflePref().put(false);
        MainActivity_ main = Ui.launch(app);
        RecyclerView grid = main.findViewById(R.id.sounds_grid);
        assertFalse(running(grid, "Work") || running(grid, "Home"));
        Ui.menu(grid, "Home", "Shuffle as ringtone");
        assertEquals("Home", prefs.currentPlaylistPref().get());
        // The search starts from the window's root view because the message is not a child of the
        // grid.
        assertNotNull(Ui.shows(grid.getRootView(), "Your ringtone will change every 15 minutes"));
        assertTrue(running(grid, "Home"));
        assertFalse(running(grid, "Work"));
        Ui.menu(grid, "Home", "Stop shuffle");
        // Stopping leaves the preference as an empty string rather than removing it, and neither
        // card stays marked.
        assertEquals("", prefs.currentPlaylistPref().get());
        assertFalse(running(grid, "Work") || running(grid, "Home"));
    }

    @Test
    public void theFirstStartThatFindsPlaylistsPicksTheFirstOnce() throws Exception {
        Ui.launch(app);
        // With no playlists stored, a launch leaves the choice empty.
        assertEquals("", prefs.currentPlaylistPref().get());
        RingtoneService service = Ui.save(app, "Work", new int[]{1}, "Home", new int[]{2});
        Ui.launch(app);
        // The expected name is whichever playlist the service lists first, so the assertion does
        // not depend on the order of Work and Home.
        String first = service.getPlaylists().blockingGet().get(0).getName();
        assertEquals(first, prefs.currentPlaylistPref().get());
        prefs.currentPlaylistPref().remove();
        Ui.launch(app);
        // Once the choice is removed, another launch with the same playlists leaves it empty, so
        // the automatic pick happens only on that first launch that found playlists.
        assertEquals("", prefs.currentPlaylistPref().get());
    }

    @Test
    public void theScheduledWorkSetsASongOfTheCurrentPlaylistAsRingtone() throws Exception {
        RingtoneService service = Ui.save(app, "Work", new int[]{1, 2}, "Home", new int[]{3, 4});
        prefs.firstTimeShufflePref().put(false);
        Ui.menu(Ui.launch(app).findViewById(R.id.sounds_grid), "Home", "Shuffle as ringtone");
        // The shuffle is registered as unique work named ID. The id of its first entry lets
        // WorkManagerImpl run it at once instead of waiting out the period.
        String id = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ID").get().get(0).getId().toString();
        WorkManagerImpl.getInstance(app).startWork(id);
        Playlist home = Ui.playlist(service, "Home");
        Uri ringtone = null;
        // The ringtone is polled for up to ten idle rounds of about 800 ms each, roughly 8
        // seconds, until it is set.
        for (int i = 0; i < 10 && ringtone == null; i++) {
            Ui.idle();
            ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        }
        // Either of Home's two songs passes, while a Work song or no ringtone at all fails.
        assertTrue(home.getSongs().get(0).getUri().equals(ringtone) || home.getSongs().get(1).getUri().equals(ringtone));
    }
}
