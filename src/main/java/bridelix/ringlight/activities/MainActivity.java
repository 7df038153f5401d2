/*
 * Home screen that shows saved playlists in a two-column grid and launches the ringtone list,
 * settings and per-playlist screens. On start it asks for the system-settings write permission
 * when missing, builds the grid, loads playlists in the background through PlaylistsSubscriber,
 * and schedules a periodic ShuffleWorker. PlaylistActionsListener and PlaylistsSubscriber call
 * back into its package-visible fields and shufflePlaylist. Any RESULT_OK returned to it triggers
 * a playlist reload.
 */
package bridelix.ringlight.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import bridelix.ringlight.R;
import bridelix.ringlight.adapters.PlaylistAdapter;
import bridelix.ringlight.async.Schedulers;
import bridelix.ringlight.managers.workers.ShuffleWorker;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.RingtoneService;
import bridelix.ringlight.services.NotificationsService;
import bridelix.ringlight.settings.AppPrefs;
import bridelix.ringlight.settings.TriggerSource;

@EActivity(R.layout.activity_main)
public class MainActivity extends Activity {

    /**
     * Read by PlaylistsSubscriber for the first-run shuffle flag.
     */
    @Bean
    AppPrefs preferences;
    @Bean
    RingtoneService playlistRepository;

    // Views
    @ViewById(R.id.sounds_grid)
    RecyclerView playlistsGrid;
    @ViewById(R.id.empty_view)
    TextView emptyView;

    @ViewById(R.id.playlist_header)
    ImageView coverImage;
    @ViewById(R.id.fab)
    FloatingActionButton fab;
    @ViewById(R.id.app_bar)
    AppBarLayout appBar;

    // Data
    PlaylistAdapter adapter;

    /**
     * Shared with the adapter and the observers, and disposed in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Applies the playlist as the ringtone setting for the given source, then shows an 8000 ms
     * snackbar; it is called from PlaylistActionsListener and PlaylistsSubscriber.
     */
    final void shufflePlaylist(Playlist playlist, TriggerSource source) {
        playlistRepository.applyRingtoneSetting(playlist, source);

        // Show snack bar
        Snackbar.make(playlistsGrid, R.string.shuffle_desc, 8000).show();
    }

    private PlaylistAdapter.OnPlaylistActionListener createPlaylistListener() {
        return new PlaylistActionsListener(this);
    }

    private void loadPlaylists() {
        Log.d("randomDebug", "getPlaylists called");
        // Only the subscribeOn scheduler decides where getPlaylists runs, so the work runs in the
        // background, and observeOn delivers the result on the main thread.
        playlistRepository.getPlaylists()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.getScheduler())
                .subscribe(new PlaylistsSubscriber(this, disposables));
    }

    private void showPermissionDialog() {
        // On API levels below M canWriteSettings returns true, so the dialog only appears on M and
        // later when the permission is off.
        if (!canWriteSettings()) {

            new AlertDialog.Builder(MainActivity.this, R.style.Theme_AppCompat_Light_Dialog)
                    .setTitle("Permission is missing")
                    .setMessage("Random-Ringtones wants to change your default sounds, please grant the WRITE_SETTINGS permission for proper functionality")
                    .setPositiveButton("ALLOW", (dialog, which) -> openWriteSettings())
                    .setNegativeButton("CANCEL", null)
                    .create()
                    .show();

        }
    }

    private void openWriteSettings() {
        if (canWriteSettings()) {
            return;
        }

        // The "package:" URI opens the settings page for this app only.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 775 is not checked in onActivityResult; a RESULT_OK from any request
        // reloads the playlists.
        startActivityForResult(intent, 775);
    }

    private void scheduleShuffle() {
        // Periodic shuffle request every 15 minutes.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ShuffleWorker.class, 15, TimeUnit.MINUTES)
                .addTag("request")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .build();

        // The unique name "ID" with REPLACE means each launch swaps out the earlier schedule
        // instead of adding a second periodic job.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("ID", ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    final boolean isNotificationListenerEnabled() {
        ComponentName cn = new ComponentName(this, NotificationsService.class);

        // The secure setting holds flattened component names of enabled listeners, so a substring
        // match on this service's flattened name detects it; a null value means no listener is
        // enabled.
        String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");

        return (flat != null && flat.contains(cn.flattenToString()));
    }

    private void setupAppBarListener() {
        // Hide the fab once the app bar is fully collapsed
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                fab.setVisibility((Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) ? View.INVISIBLE : View.VISIBLE));
    }

    private void setupGrid() {
        // Each call builds a fresh, empty adapter, so calling setupContent again replaces the
        // grid's data.
        adapter = new PlaylistAdapter(new ArrayList<>(), createPlaylistListener(), disposables);

        // Configure Grid View
        final GridLayoutManager layoutManager = new GridLayoutManager(playlistsGrid.getContext(), 2);
        playlistsGrid.setLayoutManager(layoutManager);
        playlistsGrid.setAdapter(adapter);
    }

    private void setupContent() {
        setupGrid();
        loadPlaylists();
        setupAppBarListener();
    }

    @AfterViews
    public void startApp() {
        // The permission dialog does not block the calls that follow, so playlists load and
        // shuffling is scheduled whether or not access is granted.
        Log.d("randomDebug", "enter app");
        showPermissionDialog();
        setupContent();
        scheduleShuffle();
    }

    public boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.System.canWrite(this)) {
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }
    }

    @Click(R.id.fab)
    public void openRingtones() {
        Pair pair1 = Pair.create(coverImage, getString(R.string.cover_trans));
        Pair pair2 = Pair.create(fab, getString(R.string.floating_trans));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair2, pair1);

        // Request code 242 is shared with the edit flow; a RESULT_OK from it reloads the grid.
        startActivityForResult(RingtonesListActivity_.intentBuilder(this).get(), 242, options.toBundle());
    }

    @Click({R.id.settings_button})
    public void openSettings() {
        Pair pair1 = Pair.create(coverImage, getString(R.string.cover_trans));
        Pair pair2 = Pair.create(fab, getString(R.string.floating_trans));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair2, pair1);

        startActivity(SettingsActivity_.intentBuilder(this).get(), options.toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("randomDebug", "MainActivity -> OnActivityResult called");

        // Any request code is accepted here, so a result from the ringtone list or the settings
        // page reloads the grid.
        if (resultCode == RESULT_OK) {
            loadPlaylists();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        // The repository is released only after the disposables are cancelled, so no pending load
        // uses it.
        playlistRepository.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Rebuilds the grid and reloads only when writing settings is now allowed.
        if (canWriteSettings()) {
            setupContent();
        }

    }
}
