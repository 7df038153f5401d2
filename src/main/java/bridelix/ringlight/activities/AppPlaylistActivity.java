/*
 * Lets the user choose which installed apps use the playlist passed in the "app_playlist" extra.
 * Setup lists every installed app and reads each file in the app's files directory on a background
 * scheduler. An app whose "<package>.json" file holds one different playlist is dropped before the
 * list reaches PlaylistAdapterObserver on the main thread. Checking an app writes that file and
 * saves the songs for the package; unchecking deletes it.
 */
package bridelix.ringlight.activities;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import bridelix.ringlight.R;
import bridelix.ringlight.adapters.AppListAdapter;
import bridelix.ringlight.async.Schedulers;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.FileStorage;
import bridelix.ringlight.ringtone.RingtoneService;

@EActivity(R.layout.activity_app_pick)
public class AppPlaylistActivity extends Activity implements AppListAdapter.OnAppCheckListener {

    @Bean
    RingtoneService playlistRepository;
    @Bean
    FileStorage storage;

    @ViewById(R.id.apps_list)
    RecyclerView appList;

    private Playlist playlist;

    private CompositeDisposable disposables = new CompositeDisposable();

    private void loadInstalledApps() {
        PackageManager pm = getPackageManager();
        final List<ApplicationInfo> packs = pm.getInstalledApplications(0);

        final ArrayList<ApplicationInfo> apps = new ArrayList<>(packs);
        // These file names are what readPlaylists is given below, and each is matched against
        // "<package>.json" to find the owning app.
        final ArrayList<String> files = new ArrayList<>(Arrays.asList(getFilesDir().list()));

        // Drop apps whose json file holds a playlist other than this one.
        Observable.fromIterable(files).flatMapMaybe(s -> playlistRepository.readPlaylists(s).onErrorComplete().map(playlists -> {

            // Only a file holding exactly one playlist is compared; empty or multi-playlist files
            // leave every app in the list.
            if (playlists.size() == 1) {

                // The match uses name and song count only: for a current playlist "Work" with 3
                // songs, a file with "Work"/3 keeps the app, while "Work"/4 or "Gym"/3 removes it.
                if (!(playlist.getName().equals(playlists.get(0).getName()) && playlist.getSongs().size() == playlists.get(0).getSongs().size())) {
                    for (int i = 0; i < apps.size(); i++) {

                        if (s.equals(apps.get(i).packageName + ".json")) {
                            // The break means each file removes at most one app.
                            apps.remove(i);
                            break;
                        }

                    }
                }

            }

            return playlists;

        })).subscribeOn(Schedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaylistAdapterObserver(this, disposables, apps, files));
    }

    @AfterViews
    public void setup() {
        // The playlist must be read before loadInstalledApps, because the filter there compares
        // against it.
        playlist = (Playlist) getIntent().getExtras().getSerializable("app_playlist");
        loadInstalledApps();

        findViewById(R.id.backButtonIv).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onAppChecked(ApplicationInfo app, boolean isChecked) {
        String message = getString(R.string.created_playlist_app);

        if (isChecked) {
            // Create a file with the app package name
            HashMap emptyMap = new HashMap<>();

            // The empty map is saved first, and saveRingtoneToFile only runs after it succeeds.
            storage.saveObject(app.packageName + ".json", emptyMap)
                    .flatMap(saved -> playlistRepository.saveRingtoneToFile(playlist.getSongs(), playlist.getName(), app.packageName))
                    .subscribeOn(Schedulers.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver(this, disposables));

        } else {
            message = getString(R.string.playlist_deleted_app);

            // Delete the file with the app package name
            File appFile = new File(getFilesDir(), app.packageName + ".json");

            if (appFile.exists())
                appFile.delete();

        }

        // The label is appended directly to the chosen message, so both outcomes show the app's
        // name.
        Snackbar.make(appList, message + getPackageManager().getApplicationLabel(app), Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending load or save, so no observer touches this activity after
        // it is gone.
        disposables.dispose();
    }
}
