package bridelix.ringlight.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.settings.AppPrefs;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.DocumentsStub;

@RunWith(RobolectricTestRunner.class)
public class RingtoneRepositoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyTheListedAudioTypesAreSupported() throws Exception {
        RingtoneRepository repo = DefaultRingtoneRepository.create(Device.boot());
        DocumentsStub.register(folder.getRoot());
        assertTrue(repo.isSupportedAudio(DocumentsStub.fileUri("a.mp3")));
        assertTrue(repo.isSupportedAudio(DocumentsStub.fileUri("b.ogg")));
        assertFalse(repo.isSupportedAudio(DocumentsStub.fileUri("c.txt")));
        assertFalse(repo.isSupportedAudio(DocumentsStub.fileUri("d")));
        assertTrue(repo.isSupportedAudio(Uri.fromFile(new File("/sdcard/E.MP3"))));
        assertFalse(repo.isSupportedAudio(Uri.fromFile(new File("/sdcard/e.pdf"))));
    }

    @Test
    public void importedRingtonesComeFirstOnceBought() throws Exception {
        Application app = Device.boot();
        File custom = new File(app.getExternalFilesDir(null), "customRingtones");
        custom.mkdirs();
        new File(custom, "mine.mp3").createNewFile();
        RingtoneRepository repo = DefaultRingtoneRepository.create(app);
        assertEquals(4, repo.loadRingtones().blockingGet().size());
        new AppPrefs(app).customRingPref().put(true);
        ArrayList<Ringtone2> all = repo.loadRingtones().blockingGet();
        assertEquals(5, all.size());
        assertTrue(all.get(0).isCustom());
        assertEquals(Uri.fromFile(new File(custom, "mine.mp3")), all.get(0).getUri());
        assertEquals("Andromeda", all.get(1).getTitle());
    }
}
