/*
 * Tests the ringtone picker rows through the adapter alone. One list records previewed uris, and
 * another is filled by the adapter as the selection. Ticks reflect and change that selection,
 * matching ringtones by uri rather than by title. A row tap previews its ringtone, and custom
 * ringtones get their own title colour and show their path.
 */
package bridelix.ringlight.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bridelix.ringlight.R;
import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.stubs.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
public class RingtoneSelectionAdapterTest {
    private final List<Uri> previewed = new ArrayList<>();
    private final ArrayList<Ringtone2> selected = new ArrayList<>();
    /**
     * The adapter is handed the selected list itself, so the assertions see its changes directly.
     */
    private final RingtoneSelectionAdapter adapter = new RingtoneSelectionAdapter(new ArrayList<>(), previewed::add, selected);

    /**
     * Each call builds a fresh holder, so every returned row is its own view bound to one
     * position.
     */
    private View row(int position) {
        RingtoneSelectionAdapter.RingtoneSelectionViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void ticksFollowAndChangeTheSelection() {
        Ringtone2 a = new Ringtone2("A", MediaStoreStub.uri(1));
        Ringtone2 b = new Ringtone2("B", MediaStoreStub.uri(2));
        adapter.setRingtones(new ArrayList<>(Arrays.asList(a, b)));
        adapter.addSelectedRingtones(new ArrayList<>(Arrays.asList(new Ringtone2("old title", MediaStoreStub.uri(2)))));
        // A null addition must leave the earlier selection as it was.
        adapter.addSelectedRingtones(null);
        CheckBox first = row(0).findViewById(R.id.addRingtoneCB);
        CheckBox second = row(1).findViewById(R.id.addRingtoneCB);
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
        first.performClick();
        second.performClick();
        // Ticking A adds it, and unticking B removes the entry titled "old title" because its uri
        // matches, which leaves only A.
        assertEquals(Arrays.asList(a), selected);
        first.performClick();
        assertTrue(selected.isEmpty());
    }

    @Test
    public void aRowTapPreviewsItsRingtoneAndCustomOnesTakeTheirColour() {
        adapter.setRingtones(new ArrayList<>(Arrays.asList(new Ringtone2("A", MediaStoreStub.uri(1)),
                new Ringtone2("Mine", Uri.parse("file:///custom/mine.mp3"), true))));
        View plain = row(0);
        View custom = row(1);
        plain.findViewById(R.id.ringtoneItemView).performClick();
        assertEquals(Arrays.asList(MediaStoreStub.uri(1)), previewed);
        // Plain ringtones take the accent colour for their title, and custom ones take playlist_3.
        int accent = plain.getResources().getColor(R.color.colorAccent);
        int own = plain.getResources().getColor(R.color.playlist_3);
        assertEquals(accent, ((TextView) plain.findViewById(R.id.ringtoneNameTv)).getCurrentTextColor());
        assertEquals(own, ((TextView) custom.findViewById(R.id.ringtoneNameTv)).getCurrentTextColor());
        assertEquals("file:///custom/mine.mp3", ((TextView) custom.findViewById(R.id.ringtonePathTv)).getText().toString());
    }
}
