package bridelix.ringlight.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Base of the stand-ins' content providers, which only answer reads: writes change nothing.
 */
public abstract class ReadOnlyProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
