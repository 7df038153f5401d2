package bridelix.ringlight.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import bridelix.ringlight.Ui;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
public class RingtoneServiceTest {
    private Application app;
    private RingtoneService service;

    @Before
    public void setUp() throws Exception {
        app = Device.boot();
        service = Ui.save(app);
    }

    public static ArrayList<Ringtone2> songs(int... ids) {
        ArrayList<Ringtone2> songs = new ArrayList<>();
        for (int id : ids) {
            songs.add(new Ringtone2(MediaStoreStub.TITLES[id - 1], MediaStoreStub.uri(id)));
        }
        return songs;
    }

    private Map<String, Integer> counts(String file) {
        Map<String, Integer> counts = new HashMap<>();
        for (Playlist p : service.readPlaylists(file).blockingGet()) {
            counts.put(p.getName(), p.getSongs().size());
        }
        return counts;
    }

    /** Ties a playlist to an app the way the app-list screen does. */
    private void link(String pkg, String name, int... ids) {
        service.storage.saveObject(pkg + ".json", new HashMap<>())
                .flatMap(saved -> service.saveRingtoneToFile(songs(ids), name, pkg)).blockingGet();
    }

    @Test
    public void eachNameIsOnePlaylistAndSavingAgainReplacesItsSongs() {
        service.addRingtoneToMap(songs(1, 2), "Work").blockingGet();
        service.addRingtoneToMap(songs(3), "Home").blockingGet();
        service.addRingtoneToMap(songs(2, 3, 4), "Work").blockingGet();
        assertEquals(Map.of("Work", 3, "Home", 1), counts("ringtones.json"));
        assertEquals(Arrays.asList(songs(2, 3, 4).toArray()),
                Arrays.asList(service.getPlaylists().blockingGet().stream()
                        .filter(p -> p.getName().equals("Work")).findFirst().get().getSongs().toArray()));
    }

    @Test
    public void deletingKeepsTheOtherPlaylistsAndDropsAppLinksToIt() throws Exception {
        service.addRingtoneToMap(songs(1, 2), "Work").blockingGet();
        service.addRingtoneToMap(songs(3), "Home").blockingGet();
        service.addRingtoneToMap(songs(4), "Gym").blockingGet();
        link("com.example.chat", "Work", 1, 2);
        link("com.example.mail", "Home", 3);
        link("com.example.maps", "Gym", 4);
        for (String name : new String[]{"Work", "Home"}) {
            String first = service.getPlaylists().blockingGet().get(0).getName();
            service.deletePlaylist(first.equals("Gym") ? name : first);
            Thread.sleep(300);
        }
        assertEquals(Map.of("Gym", 1), counts("ringtones.json"));
        assertFalse(new File(app.getFilesDir(), "com.example.chat.json").exists());
        assertFalse(new File(app.getFilesDir(), "com.example.mail.json").exists());
        assertEquals(Map.of("Gym", 1), counts("com.example.maps.json"));
    }

    @Test
    public void aMissingStoreIsRecreatedEmpty() {
        assertTrue(service.getPlaylists().blockingGet().isEmpty());
    }
}
