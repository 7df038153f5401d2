/*
 * Typed access to the private SharedPreferences file "Prefs"; each method returns a field bound to
 * one key with its default value.
 */
package bridelix.ringlight.settings;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AppPrefs extends SharedPreferencesHelper {

    public AppPrefs(Context context) {
        super(context.getSharedPreferences("Prefs", Context.MODE_PRIVATE));
    }

    public BooleanPrefField firstTimeShufflePref() {
        return booleanField("firstTimeShuffle", true);
    }

    public StringPrefField currentPlaylistPref() {
        // Defaults to empty, which ShuffleWorker's isEmpty check treats as no playlist chosen, so
        // shuffling fails.
        return stringField("currentPlaylist", "");
    }

    public BooleanPrefField customRingPref() {
        return booleanField("b_cus_ring", false);
    }

}
