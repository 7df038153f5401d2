/*
 * Checks a fresh start and the home screen's layout and navigation. A boot with nothing saved
 * shows the empty view and a dialog. The dialog's positive button opens the system write-settings
 * page for this package, and exactly one periodic work item is registered with a 15-minute
 * interval. Saved playlists appear as cards with their name, song count and a colour set by
 * position. Collapsing the app bar hides the add button, and the add button and the gear each
 * start their own screen.
 */
package bridelix.ringlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import bridelix.ringlight.activities.MainActivity_;
import bridelix.ringlight.activities.RingtonesListActivity_;
import bridelix.ringlight.activities.SettingsActivity_;
import bridelix.ringlight.stubs.Device;

/** The app as it starts: home screen, permission dialog, shuffle schedule and navigation. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallShowsEmptyViewAsksForWriteSettingsAndSchedulesShuffle() throws Exception {
        Application app = Device.boot();
        MainActivity_ main = Ui.launch(app);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.sounds_grid)).getChildCount());
        // The permission prompt is the latest dialog Robolectric recorded, and its positive button
        // is what requests the system page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " package:bridelix.ringlight", Ui.started(main));
        // The unique work name ID must hold exactly one entry after a single launch.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ID").get();
        assertEquals(1, work.size());
        // The work spec is read off the main thread through supplyAsync, and get blocks until it
        // returns. The expected interval is 15 minutes, which is 900000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(15), (long) CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString()).intervalDuration).get());
    }

    @Test
    public void savedPlaylistsShowAsColouredCards() throws Exception {
        Application app = Device.boot();
        Ui.save(app, "Work", new int[]{1, 2}, "Home", new int[]{3, 4});
        RecyclerView grid = Ui.launch(app).findViewById(R.id.sounds_grid);
        assertEquals(2, grid.getChildCount());
        // Colours follow adapter position: position 0 takes playlist_1 and position 1 takes
        // playlist_2, whichever playlist lands there.
        int[] colours = {R.color.playlist_1, R.color.playlist_2};
        // Names are compared as a set, so the test does not depend on which playlist comes first.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < colours.length; i++) {
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            names.add(Ui.text(card, R.id.playlistTitleTv));
            // Each playlist was saved with two song ids, which gives the count text.
            assertEquals("2 ringtones", Ui.text(card, R.id.playlistCountTv));
            assertEquals(app.getColor(colours[i]),
                    ((ColorDrawable) card.findViewById(R.id.gradientOverlay).getBackground()).getColor());
        }
        assertEquals(Set.of("Work", "Home"), names);
    }

    @Test
    public void collapsedAppBarHidesFabAndFabAndGearOpenTheirScreens() throws Exception {
        MainActivity_ main = Ui.launch(Device.boot());
        AppBarLayout appBar = main.findViewById(R.id.app_bar);
        View fab = main.findViewById(R.id.fab);
        // Passing false skips the animation, so one idle is enough before the fab is checked.
        appBar.setExpanded(false, false);
        Ui.idle();
        // When the bar is collapsed the fab is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, fab.getVisibility());
        appBar.setExpanded(true, false);
        Ui.idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Ui.started consumes the next started intent, so each tap's screen is read right after
        // that tap.
        assertEquals(RingtonesListActivity_.class.getName(), Ui.started(main));
        main.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity_.class.getName(), Ui.started(main));
    }
}
