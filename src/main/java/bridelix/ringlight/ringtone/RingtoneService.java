/*
 * Manages named playlists of ringtones kept as a serialized map in ringtones.json, plus further
 * map files in the app's private files directory. A subclass must fill storage, settings,
 * alarmManager and context before it calls initialize. initialize loads the map and recreates it
 * as empty if the load fails. Edits load the map, change it and save it back through FileStorage.
 * Subscriptions made here go into disposables, and release disposes them together.
 */
package bridelix.ringlight.ringtone;

import android.app.AlarmManager;
import android.content.Context;
import android.net.Uri;

import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.settings.AppPrefs;
import bridelix.ringlight.settings.TriggerSource;

public class RingtoneService {
    FileStorage storage;
    AlarmManager alarmManager;
    Context context;
    AppPrefs settings;
    CompositeDisposable disposables;
    /**
     * Despite the extension, this file holds Java serialization written by saveObject, not JSON.
     */
    private final String ringtonesFileName = "ringtones.json";
    private final String storeDirectory = "appsStore";

    public RingtoneService(){
        disposables = new CompositeDisposable();

    }
    public Maybe<Boolean> importCustomRingtone(Uri uri) {
        return storage.copyUriToDirectory(uri, "customRingtones");
    }
    /**
     * Each map key becomes one Playlist holding that key's list. The order follows HashMap
     * iteration, not insertion order. A missing file ends as an error from loadObject rather than
     * as an empty list.
     */
    public Maybe<ArrayList<Playlist>> readPlaylists(String fileName) {
        Maybe<HashMap<String, ArrayList<Ringtone2>>> observee = storage.loadRingtoneMap(fileName)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());

        return observee.map(map -> {
            ArrayList<Playlist> playlists = new ArrayList<>();
            for(String name: map.keySet()) {
                playlists.add(new Playlist(map.get(name), name));
            }
            return playlists;

        });
    }

    /**
     * Nothing is written until the returned Maybe is subscribed. A playlist with the same name is
     * replaced, and if the map cannot be loaded the error passes on and nothing is saved.
     */
    public Maybe<Boolean> addRingtoneToMap(ArrayList<Ringtone2> ringtones, String playlistName) {

        return storage.loadRingtoneMap(ringtonesFileName)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(ringtoneMap -> {

                    ringtoneMap.put(playlistName, ringtones);
                    return storage.saveObject(ringtonesFileName, ringtoneMap);
                });
    }

    public Maybe<Boolean> saveRingtoneToFile(ArrayList<Ringtone2> ringtones, String playlistName, String storeName) {
        // For example, storeName gym reads and writes gym.json, a map kept apart from
        // ringtones.json.
        final String fileName = storeName + ".json";
        return storage.loadRingtoneMap(fileName)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(ringtoneMap -> {
                    ringtoneMap.put(playlistName, ringtones);
                    return storage.saveObject(fileName, ringtoneMap);
                });
    }

    public void initialize() {
        loadRingtoneMap();
    }

    public void handleSettingChange(TriggerSource source) {

        settings.currentPlaylistPref().remove();
    }

    public void applyRingtoneSetting(Playlist playlist, TriggerSource source) {
        // Only the playlist's name is stored in settings as the current choice.
        settings.currentPlaylistPref().put(playlist.getName());
    }
    public void release() {
        if(disposables != null) {
            // A disposed CompositeDisposable also disposes anything added later, so subscriptions
            // made after release are cut off at once. release therefore belongs last.
            disposables.dispose();
        }
    }
    public void deletePlaylist(String name) {
        // The rewrite of ringtones.json and the checks of the other files below run at the same
        // time, in no fixed order.
        storage.loadRingtoneMap(ringtonesFileName)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(ringtoneMap -> {
                    ringtoneMap.remove(name);
                    return storage.saveObject(ringtonesFileName, ringtoneMap);
                })
                .subscribe(new RemoveRingtoneObserver(this, disposables));
        // Every other private file is checked: ringtones.json is only rewritten above. Files that
        // fail to load end in the observer's empty error handler and are kept.
        File[] files = context.getFilesDir().listFiles();
        for (int index = 0; index < files.length; index++) {
            File file = files[index];
            if (file.getName().equals(ringtonesFileName)) {
                continue;
            }
            // readPlaylists already sets the io scheduler for subscription. The shared pool given
            // here decides the thread on which DeleteFileObserver runs.
            readPlaylists(file.getName())
                    .subscribeOn(bridelix.ringlight.async.Schedulers.getScheduler())
                    .observeOn(bridelix.ringlight.async.Schedulers.getScheduler())
                    .subscribe(new DeleteFileObserver(this, disposables, name, file));
        }
    }
    public Maybe<ArrayList<Playlist>> getPlaylists(){
        return readPlaylists(ringtonesFileName);
    }
    public void loadRingtoneMap() {
        // initialize calls this. A failed load, such as a missing file on first run, makes the
        // observer write an empty map.
        storage.loadRingtoneMap(ringtonesFileName)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadRingtoneMapObserver(this, disposables));
    }
}
