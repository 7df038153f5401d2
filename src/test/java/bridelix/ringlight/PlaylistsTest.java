/*
 * Exercises creating, editing, deleting and previewing playlists through the real activities on a
 * booted stub device. setUp records every MediaPlayer the app creates, and playing counts those
 * still started on a given stub URI. Helpers find the main grid, read a card's count text and tick
 * a ringtone row by title. Ui.save seeds playlists by stub song numbers, so {1, 2} means the first
 * two songs, and Ui.back returns from the list to the main screen.
 */
package bridelix.ringlight;

import static bridelix.ringlight.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bridelix.ringlight.activities.MainActivity_;
import bridelix.ringlight.activities.PlaylistDetailsActivity_;
import bridelix.ringlight.activities.RingtonesListActivity_;
import bridelix.ringlight.ringtone.RingtoneService;
import bridelix.ringlight.stubs.Device;
import bridelix.ringlight.stubs.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Device.boot();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static RecyclerView grid(Activity main) {
        return main.findViewById(R.id.sounds_grid);
    }

    private static String count(Activity main, String card) {
        return ((TextView) Ui.row(grid(main), card).findViewById(R.id.playlistCountTv)).getText().toString();
    }

    private static MainActivity_ clickFab(MainActivity_ main) {
        main.findViewById(R.id.fab).performClick();
        return main;
    }

    private static void tick(RingtonesListActivity_ list, String title) {
        Ui.row(list.findViewById(R.id.addRingtonesRecycler), title).findViewById(R.id.addRingtoneCB).performClick();
    }

    /** The players started for the URI and still playing. */
    private long playing(Uri uri) {
        // A player counts only while its data source is the URI and its state is STARTED, so
        // stopped players drop out.
        return players.stream().filter(p -> p.getDataSource().equals(DataSource.toDataSource(app, uri)) && p.getState() == ShadowMediaPlayer.State.STARTED).count();
    }

    @Test
    public void createsAPlaylistFromTwoTickedRingtones() throws Exception {
        MainActivity_ main = clickFab(Ui.launch(app));
        RingtonesListActivity_ list = Ui.follow(main);
        tick(list, "Andromeda");
        tick(list, "Cirrus");
        // With rows ticked, the save button opens the name dialog, which Ui.onTop then finds.
        list.findViewById(R.id.floatingButton).performClick();
        idle();
        ((EditText) Ui.onTop(R.id.playlistNameET, null)).setText("Work");
        Ui.onTop(R.id.createTv, null).performClick();
        idle();
        assertNotNull(Ui.shows(list.getWindow().getDecorView(), "Playlist created"));
        // The name dialog has closed once the playlist is created.
        assertNull(Ui.onTop(R.id.playlistNameET, null));
        assertEquals(2, Ui.playlist(Ui.save(app), "Work").getSongs().size());
        Ui.back(list, main);
        // The card's count text reports the two saved songs.
        assertEquals("2 ringtones", count(main, "Work"));
    }

    @Test
    public void savingNothingOrNoNameCreatesNothing() throws Exception {
        RingtonesListActivity_ list = Ui.follow(clickFab(Ui.launch(app)));
        list.findViewById(R.id.floatingButton).performClick();
        idle();
        // With nothing ticked, a message shows and no name dialog opens.
        assertNotNull(Ui.shows(list.getWindow().getDecorView(), "Can't create a playlist without ringtones"));
        assertNull(Ui.onTop(R.id.playlistNameET, null));
        tick(list, "Beacon");
        list.findViewById(R.id.floatingButton).performClick();
        idle();
        Ui.onTop(R.id.createTv, null).performClick();
        idle();
        // Creating with an empty name runs one animation on the name field and keeps the dialog
        // open, and nothing is saved.
        assertEquals(1, shadowOf(Ui.onTop(R.id.playlistNameET, null)).getAnimations().size());
        assertTrue(Ui.onTop(R.id.createTv, null).isShown());
        assertTrue(Ui.save(app).getPlaylists().blockingGet().isEmpty());
    }

    @Test
    public void aTappedRingtonePlaysUntilFiveSecondsOrThePause() throws Exception {
        RingtonesListActivity_ list = Ui.follow(clickFab(Ui.launch(app)));
        RecyclerView rows = list.findViewById(R.id.addRingtonesRecycler);
        Ui.row(rows, "Beacon").performClick();
        assertEquals(1, playing(MediaStoreStub.uri(2)));
        // Moving the main looper's clock forward five seconds ends the Beacon preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, playing(MediaStoreStub.uri(2)));
        Ui.row(rows, "Dawn").performClick();
        assertEquals(1, playing(MediaStoreStub.uri(4)));
        // Pausing the activity stops a preview that is still playing.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        assertEquals(0, playing(MediaStoreStub.uri(4)));
    }

    @Test
    public void editingReplacesTheSongs() throws Exception {
        // Work holds songs 1 and 2, so Beacon, song 2, opens ticked in the edit list.
        Ui.save(app, "Work", new int[]{1, 2}, "Home", new int[]{3});
        MainActivity_ main = Ui.launch(app);
        Ui.menu(grid(main), "Work", "Edit");
        RingtonesListActivity_ list = Ui.follow(main);
        assertEquals("Edit Work", ((TextView) list.findViewById(R.id.addRingtonesTitle)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.addRingtonesRecycler);
        assertTrue(((CheckBox) Ui.row(rows, "Beacon").findViewById(R.id.addRingtoneCB)).isChecked());
        // Andromeda, already in Work, is unticked while Cirrus and Dawn are added, which leaves
        // Work with three songs and Home with its one.
        tick(list, "Andromeda");
        tick(list, "Cirrus");
        tick(list, "Dawn");
        list.findViewById(R.id.floatingButton).performClick();
        idle();
        assertNotNull(Ui.shows(list.getWindow().getDecorView(), "Playlist edited"));
        Ui.back(list, main);
        assertEquals("3 ringtones", count(main, "Work"));
        assertEquals("1 ringtones", count(main, "Home"));
    }

    @Test
    public void deletingDropsTheCardTheStoreEntryAndItsAppLink() throws Exception {
        RingtoneService service = Ui.save(app, "Work", new int[]{1, 2}, "Home", new int[]{3});
        Ui.link(app, service, "com.example.chat", "Work");
        MainActivity_ main = Ui.launch(app);
        Ui.menu(grid(main), "Work", "Delete");
        // Deleting Work leaves one card, Home, and one stored playlist, and removes Chat's per-app
        // file.
        assertEquals(1, grid(main).getAdapter().getItemCount());
        assertEquals("Home", ((TextView) grid(main).getChildAt(0).findViewById(R.id.playlistTitleTv)).getText().toString());
        assertEquals(1, service.getPlaylists().blockingGet().size());
        assertFalse(new File(app.getFilesDir(), "com.example.chat.json").exists());
    }

    @Test
    public void theDetailsScreenShowsTheSongsOnTheCardsColour() throws Exception {
        // Songs 2 and 4 are Beacon and Dawn, the rows used below.
        Ui.save(app, "Work", new int[]{2, 4});
        MainActivity_ main = Ui.launch(app);
        Ui.row(grid(main), "Work").performClick();
        PlaylistDetailsActivity_ details = Ui.follow(main);
        assertEquals("Work", ((TextView) details.findViewById(R.id.playlist_name)).getText().toString());
        View root = details.findViewById(R.id.root);
        // Work, the only card, uses playlist_1, and the details screen takes that colour as its
        // background.
        assertEquals(app.getColor(R.color.playlist_1), ((ColorDrawable) root.getBackground()).getColor());
        RecyclerView songs = details.findViewById(R.id.ringtones_recycler);
        Ui.row(songs, "Dawn").performClick();
        assertEquals(1, playing(MediaStoreStub.uri(4)));
        assertNotNull(Ui.row(songs, "Beacon"));
        details.findViewById(R.id.backButtonIv).performClick();
        // The back button finishes the details screen.
        assertTrue(details.isFinishing());
    }
}
