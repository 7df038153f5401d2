/*
 * Serializable ringtone entry with a title, a custom flag and a URI kept as a string so the object
 * stays Serializable, which android.net.Uri is not; getUri parses it back on each call.
 */
package bridelix.ringlight.model;

import android.net.Uri;

import java.io.Serializable;

public class Ringtone2 implements Serializable {

    private String title;
    private String uri;
    private boolean custom;

    public Ringtone2(String title, Uri uri) {
        this(title, uri, false);
    }

    public Ringtone2(String title, Uri uri, boolean custom) {
        this.title = title;
        this.uri = uri.toString();
        this.custom = custom;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public boolean isCustom() {
        return custom;
    }

    /**
     * Equality and hash use only the URI, so two entries with different titles or custom flags but
     * the same URI are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Ringtone2)) return false;
        Ringtone2 r = (Ringtone2) o;
        return uri.equals(r.uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
