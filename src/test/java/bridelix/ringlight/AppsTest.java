/*
 * Drives the per-app playlist feature through the real screens. setUp boots the stub device and
 * saves Work (stub songs 1 and 2) and Home (song 3). appsFor opens the app list from a card's
 * menu, and tick finds an app row's checkbox. The tests check that notification access gates the
 * screen. They also check that ticking writes and unticking deletes a per-app JSON file. Finally,
 * a notification from a tied app must start one ringtone, while untied apps and empty playlists
 * play nothing.
 */
package bridelix.ringlight;

import static bridelix.ringlight.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import bridelix.ringlight.activities.AppPlaylistActivity_;
import bridelix.ringlight.activities.MainActivity_;
import bridelix.ringlight.ringtone.RingtoneService;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private Application app;
    private RingtoneService service;

    @Before
    public void setUp() throws Exception {
        app = Device.boot();
        service = Ui.save(app, "Work", new int[]{1, 2}, "Home", new int[]{3});
    }

    private AppPlaylistActivity_ appsFor(String card) throws Exception {
        MainActivity_ main = Ui.launch(app);
        Ui.menu(main.findViewById(R.id.sounds_grid), card, "Shuffle for apps");
        // Ui.follow returns the activity the menu started, so callers must grant notification
        // access first.
        return Ui.follow(main);
    }

    private static CheckBox tick(AppPlaylistActivity_ apps, String label) {
        return Ui.row(apps.findViewById(R.id.apps_list), label).findViewById(R.id.addRingtoneCB);
    }

    @Test
    public void withoutNotificationAccessTheSystemPageOpensInstead() throws Exception {
        MainActivity_ main = Ui.launch(app);
        Ui.menu(main.findViewById(R.id.sounds_grid), "Work", "Shuffle for apps");
        // Without access, the menu asks for the listener settings page, and the intent carries no
        // data.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS null", Ui.started(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tickingTiesAnAppToThePlaylistAndUntickingFreesIt() throws Exception {
        Device.grantNotificationAccess();
        Files.write(new File(app.getFilesDir(), "notes.txt").toPath(), "not a playlist".getBytes());
        AppPlaylistActivity_ apps = appsFor("Work");
        // A tied app gets a file named after its package plus .json, read back here through
        // readPlaylists.
        File chat = new File(app.getFilesDir(), "com.example.chat.json");
        tick(apps, "Chat").performClick();
        idle();
        assertEquals("Work", service.readPlaylists(chat.getName()).blockingGet().get(0).getName());
        assertNotNull(Ui.shows(apps.getWindow().getDecorView(), "Playlist set for Chat"));
        tick(apps, "Mail").performClick();
        // Ticking twice ties and then unties Mail, so its file must be gone afterwards.
        tick(apps, "Mail").performClick();
        idle();
        assertFalse(new File(app.getFilesDir(), "com.example.mail.json").exists());
        assertNotNull(Ui.shows(apps.getWindow().getDecorView(), "Playlist removed from Mail"));
        apps.findViewById(R.id.backButtonIv).performClick();
        assertTrue(apps.isFinishing());
        // Reopening Work's list shows Chat still ticked, read back from its saved file.
        assertTrue(tick(appsFor("Work"), "Chat").isChecked());
        RecyclerView others = appsFor("Home").findViewById(R.id.apps_list);
        assertNotNull(Ui.row(others, "Maps"));
        // Home's list offers Maps but leaves out Chat, since Chat is tied to Work.
        assertNull(Ui.shows(others, "Chat"));
    }

    @Test
    public void aTiedAppsNotificationPlaysOneOfItsPlaylistsRingtones() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Ui.link(app, service, "com.example.chat", "Work");
        Device.postNotification("com.example.mail");
        idle();
        // Mail is not tied, so its notification creates no player.
        assertTrue(players.isEmpty());
        Device.postNotification("com.example.chat");
        idle();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        DataSource played = players.get(0).getDataSource();
        // Either of Work's two songs may be picked.
        assertTrue(played.equals(DataSource.toDataSource(app, MediaStoreStub.uri(1)))
                || played.equals(DataSource.toDataSource(app, MediaStoreStub.uri(2))));
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver go to this handler, so a failed pick from the empty Quiet
        // playlist would be collected here.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            service.addRingtoneToMap(new ArrayList<>(), "Quiet").blockingGet();
            Ui.link(app, service, "com.example.maps", "Quiet");
            Device.postNotification("com.example.maps");
            idle();
        } finally {
            // reset puts the default handler back for later tests.
            RxJavaPlugins.reset();
        }
        // The empty playlist plays nothing and raises no error.
        assertEquals(1, players.size());
        assertTrue(errors.isEmpty());
    }
}
