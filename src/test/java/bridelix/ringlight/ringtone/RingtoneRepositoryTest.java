package bridelix.ringlight.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.settings.AppPrefs;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.DocumentsStub;
import bridelix.ringlight.stubs.MediaStoreStub;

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
        assertTrue(repo.isSupportedAudio(DocumentsStub.fileUri("b.wav")));
        assertTrue(repo.isSupportedAudio(Uri.fromFile(new File("/sdcard/b.mka"))));
        assertFalse(repo.isSupportedAudio(DocumentsStub.fileUri("c.txt")));
        assertFalse(repo.isSupportedAudio(DocumentsStub.fileUri("d")));
        assertTrue(repo.isSupportedAudio(Uri.fromFile(new File("/sdcard/E.MP3"))));
        assertFalse(repo.isSupportedAudio(Uri.fromFile(new File("/sdcard/e.pdf"))));
    }

    /** The media store, keeping each cursor it hands out. */
    public static class KeptCursors extends MediaStoreStub {
        static final List<Cursor> CURSORS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            CURSORS.add(cursor);
            return cursor;
        }
    }

    @Test
    public void eachTitleLookupClosesItsCursor() throws Exception {
        Application app = Device.boot();
        Robolectric.setupContentProvider(KeptCursors.class, MediaStore.AUTHORITY);
        KeptCursors.CURSORS.clear();
        DefaultRingtoneRepository.create(app).loadRingtones().blockingGet();
        List<Cursor> titles = KeptCursors.CURSORS.stream().filter(c -> c.getColumnCount() == 1).collect(Collectors.toList());
        assertEquals(4, titles.size());
        assertTrue(titles.stream().allMatch(Cursor::isClosed));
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
