/*
 * Named, serializable list of ringtones; getSongs returns the stored list itself, so changes made
 * through it change the playlist.
 */
package bridelix.ringlight.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Playlist implements Serializable {
    private ArrayList<Ringtone2> songs;
    private String name;

    public Playlist(ArrayList<Ringtone2> songs, String name) {
        this.songs = songs;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Ringtone2> getSongs() {
        return songs;
    }
}
