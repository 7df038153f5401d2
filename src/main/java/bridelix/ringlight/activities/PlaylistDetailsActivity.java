/*
 * Shows one playlist's name and ringtones and plays a preview when a ringtone is tapped. The
 * playlist and a background resource id come in as extras; setupViews applies the background,
 * builds the adapter and then fills it. Leaving the screen through onPause stops any preview still
 * playing.
 */
package bridelix.ringlight.activities;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import bridelix.ringlight.R;
import bridelix.ringlight.adapters.RingtoneDetailsAdapter;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.RingtoneRepository;

@EActivity(R.layout.activity_playlist_details)
public class PlaylistDetailsActivity extends Activity implements RingtoneDetailsAdapter.OnRingtoneClickListener {


    @Bean
    RingtoneRepository presenter;

    @Extra
    Playlist playlist;
    /**
     * Unboxed in setupViews, so every launch must supply it; PlaylistActionsListener sets it
     * through withOverlayColor.
     */
    @Extra
    Integer backgroundResId;

    @ViewById(R.id.root)
    View rootView;
    @ViewById(R.id.ringtones_recycler)
    RecyclerView ringtonesRecycler;
    @ViewById(R.id.playlist_name)
    TextView titleView;

    private RingtoneDetailsAdapter adapter;

    private void showPlaylist(Playlist playlist) {
        // With no playlist extra, the title stays unset and the list stays empty.
        if (playlist == null)
            return;

        titleView.setText(playlist.getName());
        adapter.setRingtones(playlist.getSongs());
    }

    private void setupAdapter() {
        adapter = new RingtoneDetailsAdapter(new ArrayList<>(), this);
        ringtonesRecycler.setAdapter(adapter);
    }

    @AfterViews
    public void setupViews() {
        rootView.setBackgroundResource(backgroundResId);

        // The adapter must exist before showPlaylist, which hands it the songs.
        setupAdapter();
        showPlaylist(playlist);
    }

    @Override
    public void onRingtoneClick(Uri ringtone) {
        presenter.playPreview(ringtone);
    }

    @Click({R.id.backButtonIv})
    protected void goBack() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps a preview from playing after the screen is hidden or left.
        presenter.stopPreview();
    }

}
