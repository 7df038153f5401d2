package bridelix.ringlight.settings;

import android.content.Context;

import g.a.a.b.b_2;
import g.a.a.b.d_2;
import g.a.a.b.e_2;

public final class AppPrefs extends d_2 {

    public AppPrefs(Context context) {
        // All keys below live in the private "Prefs" file, so other apps cannot read them.
        super(context.getSharedPreferences("Prefs", Context.MODE_PRIVATE));
    }

    public b_2 firstTimeShufflePref() {
        return a("firstTimeShuffle", true);
    }

    public e_2 currentPlaylistPref() {
        return a("currentPlaylist", "");
    }

    public b_2 customRingPref() {
        return a("b_cus_ring", false);
    }

}
