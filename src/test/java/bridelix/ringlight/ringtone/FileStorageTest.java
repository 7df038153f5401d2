/*
 * Tests the app's file storage on a Robolectric device, with a temporary folder served as
 * documents. A saved playlist map loads back equal, and a missing file loads as an error. A load
 * that overlaps repeated background saves still sees the whole map. A document is copied into a
 * folder under the app's external files using the name its provider reports. A reported name that
 * climbs out of that folder makes the copy return false, with nothing written outside.
 */
package bridelix.ringlight.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.DocumentsStub;
import bridelix.ringlight.stubs.ReadOnlyProvider;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private FileStorage storage;

    @Before
    public void setUp() throws Exception {
        app = Device.boot();
        storage = DefaultFileStorage.create(app);
        // Registers the temporary folder with DocumentsStub, whose fileUri the copy test relies
        // on.
        DocumentsStub.register(folder.getRoot());
    }

    @Test
    public void aSavedMapLoadsBackAndAMissingFileFails() {
        HashMap<String, ArrayList<Ringtone2>> map = new HashMap<>();
        map.put("Work", RingtoneServiceTest.songs(1, 2));
        assertTrue(storage.saveObject("x.json", map).blockingGet());
        HashMap<String, ArrayList<Ringtone2>> loaded = storage.loadRingtoneMap("x.json").blockingGet();
        // Keys and the Work list are compared separately; the list comparison depends on Ringtone2
        // equality.
        assertEquals(map.keySet(), loaded.keySet());
        assertEquals(map.get("Work"), loaded.get("Work"));
        // materialize turns the error into a notification, so the failure can be asserted without
        // blockingGet throwing.
        assertTrue(storage.loadObject("missing.json").materialize().blockingGet().isOnError());
    }

    @Test
    public void aLoadDuringASaveGetsAWholeMap() {
        HashMap<String, ArrayList<Ringtone2>> map = new HashMap<>();
        // Two thousand playlists of three songs each make a large file, so each save takes time
        // that a concurrent load can overlap.
        for (int i = 0; i < 2000; i++) {
            map.put("P" + i, RingtoneServiceTest.songs(1, 2, 3));
        }
        storage.saveObject("x.json", map).blockingGet();
        for (int i = 0; i < 10; i++) {
            // The save runs on the io scheduler without being waited for, while the load blocks
            // this thread. Each of the ten rounds must still read all 2000 entries.
            storage.saveObject("x.json", map).subscribeOn(Schedulers.io()).subscribe();
            assertEquals(2000, storage.loadRingtoneMap("x.json").blockingGet().size());
        }
    }

    @Test
    public void copiesIntoTheFolderUnderTheDocumentsName() throws Exception {
        Files.write(folder.newFile("tone.mp3").toPath(), new byte[]{1, 2, 3});
        assertTrue(storage.copyUriToDirectory(DocumentsStub.fileUri("tone.mp3"), "customRingtones").blockingGet());
        // The copy lands in customRingtones under getExternalFilesDir(null) and is named from the
        // document's reported name.
        File copy = new File(app.getExternalFilesDir(null), "customRingtones/tone.mp3");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aNameThatLeavesTheFolderIsRefused() throws Exception {
        EvilNames.source = folder.newFile("evil.mp3");
        Robolectric.setupContentProvider(EvilNames.class, "evil");
        Uri uri = Uri.parse("content://evil/evil.mp3");
        assertFalse(storage.copyUriToDirectory(uri, "customRingtones").blockingGet());
        // The parent of the target folder is checked too, because ../escaped.mp3 resolves there.
        assertFalse(new File(app.getExternalFilesDir(null), "escaped.mp3").exists());
    }

    /** A provider whose display name climbs out of the target folder. */
    public static class EvilNames extends ReadOnlyProvider {
        /**
         * This field is static so the test can hand the provider its backing file; every uri opens
         * this same file read-only.
         */
        static File source;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the display name column is returned, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"../escaped.mp3"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
