/*
 * Checks that rebinding one view holder to several playlists leaves only one subscription in the
 * CompositeDisposable shared with the adapter, so a recycled card keeps no listener for an earlier
 * playlist.
 */
package bridelix.ringlight.adapters;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import bridelix.ringlight.model.Playlist;

@RunWith(RobolectricTestRunner.class)
public class PlaylistAdapterTest {
    @Test
    public void aRecycledCardKeepsOnlyItsLatestRunningStateSubscription() {
        CompositeDisposable disposables = new CompositeDisposable();
        PlaylistAdapter adapter = new PlaylistAdapter(new ArrayList<>(Arrays.asList(new Playlist(new ArrayList<>(), "Work"),
                new Playlist(new ArrayList<>(), "Home"))), null, disposables);
        PlaylistAdapter.PlaylistViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        // Three binds of one holder (Work, Home, then Work again) would leave three entries if
        // earlier subscriptions were kept; exactly one must remain.
        assertEquals(1, disposables.size());
    }
}
