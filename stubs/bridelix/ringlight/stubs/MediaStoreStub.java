package bridelix.ringlight.stubs;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the phone's media store (authority "media"), which Robolectric lacks: it holds a
 * few system ringtones of its own and answers RingtoneManager's list query and the title query
 * for one ringtone. Each ringtone plays through Robolectric's MediaPlayer shadow.
 */
public class MediaStoreStub extends ReadOnlyProvider {
    public static final String[] TITLES = {"Andromeda", "Beacon", "Cirrus", "Dawn"};
    private static final Uri INTERNAL = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

    /** Registers the provider and makes each ringtone playable, as the device's would be. */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        for (int id = 1; id <= TITLES.length; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri(id)),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    /** The content URI of the ringtone with this id (1 to TITLES.length). */
    public static Uri uri(int id) {
        return Uri.withAppendedPath(INTERNAL, String.valueOf(id));
    }

    /**
     * The list query gets every ringtone of the internal volume; a query on one ringtone's URI
     * gets that one. Columns: _id, title or title_key, and anything else holds the volume's URI.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (projection == null) {
            projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean internal = uri.toString().startsWith(INTERNAL.toString());
        String last = uri.getLastPathSegment();
        for (int id = 1; internal && id <= TITLES.length; id++) {
            if (!uri.equals(INTERNAL) && !last.equals(String.valueOf(id))) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals(MediaStore.Audio.Media._ID) ? (Object) id
                        : column.startsWith("title") ? TITLES[id - 1] : INTERNAL.toString();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/ogg";
    }
}
