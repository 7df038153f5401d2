/*
 * Shows each playlist as a card with its name, ringtone count, a background colour chosen by
 * position and a "running" label for the playlist stored as current in AppPrefs. Taps on a card
 * and options-menu choices go to OnPlaylistActionListener, except delete, which this adapter does
 * itself through AlarmRingtoneService. A shuffle choice from the menu is pushed into
 * selectionSubject, and every bound item subscribes a RunningStateCallback to it, so one choice
 * updates the running label on all bound items. Each holder keeps one subscription in its own
 * binding set, which is added to the adapter's disposables.
 */
package bridelix.ringlight.adapters;

import androidx.core.util.Pair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import ui.animation.AnimationQueue;
import ui.animation.effect.FadeAnimation;

import java.util.ArrayList;

import bridelix.ringlight.R;
import bridelix.ringlight.async.Schedulers;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.ringtone.AlarmRingtoneService;
import bridelix.ringlight.settings.AppPrefs;
import bridelix.ringlight.settings.TriggerSource;

/**
 * RecyclerView Adapter for the Playlist screen
 */

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    /**
     * Item layout inflated for every new holder in onCreateViewHolder.
     */
    private final int layoutId = R.layout.item_playlist;
    /**
     * Package-private because RunningStateCallback reads it to find the playlist at its bound
     * position; setPlaylists refills this same list rather than replacing it, so that reference
     * stays current.
     */
    final ArrayList<Playlist> playlists;
    private final OnPlaylistActionListener listener;
    // Subject that passes the shuffle choice from the options menu to the bound items
    private PublishSubject<Boolean> selectionSubject;

    /**
     * Supplied by the caller; each holder adds its binding set here, so disposing this set also
     * disposes the item subscriptions of every holder created so far.
     */
    private final CompositeDisposable disposables;

    public PlaylistAdapter(ArrayList<Playlist> playlists, OnPlaylistActionListener listener, CompositeDisposable disposables) {
        this.selectionSubject = PublishSubject.create();
        this.playlists = playlists;
        this.listener = listener;
        this.disposables = disposables;
    }

    /**
     * The stored playlist is deleted by name before the list entry is removed, because the name is
     * read from the list at this position. The range notify rebinds the items that moved up, so
     * their captured positions and position-based colours are redone: after removing index 1, the
     * item that was at index 2 (playlist_3) rebinds at index 1 with playlist_2.
     */
    private void removePlaylist(Context c, int position) {
        AlarmRingtoneService.create(c).deletePlaylist(playlists.get(position).getName());
        // Remove the playlist from the adapter data list
        playlists.remove(position);
        // Tell the adapter that an item was removed
        notifyItemRemoved(position);
        // Tell the adapter about the items from the removed position on
        notifyItemRangeChanged(position, playlists.size());
    }

    /**
     * The menu is built on each click, so its shuffle title reflects the current playlist
     * preference at click time. The first item of options_menu is treated as the shuffle entry,
     * and its title is the only state the shuffle case later reads.
     */
    private void bindOptionsMenu(View itemView, final int position) {
        // What to do when clicking on the options menu
        itemView.setOnClickListener(v -> {
            boolean isSelected = new AppPrefs(v.getContext())
                    .currentPlaylistPref()
                    .getOr("")
                    .equals(playlists.get(position).getName());
            PopupMenu optionsMenu = new PopupMenu(v.getContext(), itemView);
            optionsMenu.inflate(R.menu.options_menu);
            MenuItem shuffleItem = optionsMenu.getMenu().getItem(0);
            shuffleItem.setTitle(isSelected ?
                    v.getContext().getString(R.string.stop_shuffle_as) :
                    v.getContext().getString(R.string.shuffle_as));
            optionsMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.edit: // Edit the playlist
                        listener.onEditPlaylist(playlists.get(position));
                        return true;
                    case R.id.delete:
                        removePlaylist(v.getContext(), position);
                        return true;
                    case R.id.shuffle: // The user wants to shuffle this playlist
                        // A title of shuffle_as means this playlist was not current when the menu
                        // opened, so shuffling starts for calls and true is emitted; any other
                        // title stops it and emits false.
                        if (item.getTitle().equals(v.getContext().getString(R.string.shuffle_as))) {
                            listener.onShuffleChanged(playlists.get(position), TriggerSource.CALLS, true);
                            selectionSubject.onNext(true);
                        } else {
                            listener.onShuffleChanged(playlists.get(position), TriggerSource.CALLS, false);
                            selectionSubject.onNext(false);
                        }
                        return true;
                    case R.id.shuffle_apps:
                        listener.onShuffleAppsRequested(playlists.get(position));
                        return true;
                }
                // Unknown ids are reported as not handled.
                return false;
            });
            optionsMenu.show();
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Replace the playlists of the adapter
     *
     * @param playlists updated playlist list
     */
    public void setPlaylists(ArrayList<Playlist> playlists) {
        // Clears and refills the existing list, then redraws every item.
        this.playlists.clear();
        this.playlists.addAll(playlists);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, final int position) {
        holder.titleText.setText(playlists.get(position).getName());

        // Background colour
        int bgColour;
        // Colours repeat every three rows: positions 0 and 3 get playlist_1, 1 and 4 get
        // playlist_2, 2 and 5 get playlist_3.
        switch (position % 3) {
            case 1:
                bgColour = R.color.playlist_2;
                break;
            case 2:
                bgColour = R.color.playlist_3;
                break;
            default:
                bgColour = R.color.playlist_1;
                break;
        }
        holder.overlayView.setBackgroundResource(bgColour);

        // Set the inital state of "now playing" textview
        boolean startChecked = new AppPrefs(holder.runningText.getContext())
                .currentPlaylistPref()
                .getOr("")
                .equals(playlists.get(position).getName());
        holder.runningText.setVisibility(startChecked ? View.VISIBLE : View.GONE);

        // The count is the size of the playlist's song list.
        holder.countText.setText(playlists.get(position)
                .getSongs()
                .size() + " ringtones");
        bindOptionsMenu(holder.optionsButton, position);

        // A copy the click lambda can capture; the same colour resource id goes to onPlaylistOpen
        // so the opened screen can match the card.
        final int finalBgColour = bgColour;
        holder.card.setOnClickListener(v -> {
            // Each view is paired with its transition name string for the opening screen.
            Pair imageTrans =
                    Pair.create(holder.coverImage,
                            v.getContext().getString(R.string.playlist_cover_trans));
            Pair overlayTrans =
                    Pair.create(holder.overlayView,
                            v.getContext().getString(R.string.playlist_overlay_trans));
            listener.onPlaylistOpen(imageTrans, overlayTrans, finalBgColour, playlists.get(position));
        });

        // Every bind replaces the holder's RunningStateCallback with one for this position. It is
        // given the state computed above as its starting value.
        boolean initialIsChecked = startChecked;
        // Clearing disposes the subscription from this holder's previous bind, so a recycled
        // holder does not keep an observer for a position it no longer shows. Work is observed on
        // the main thread because the callback changes view visibility.
        holder.binding.clear();
        selectionSubject.subscribeOn(Schedulers.getScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RunningStateCallback(this, holder.binding, initialIsChecked, position, holder));
    }


    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only newly created views fade in to full opacity over 330 ms; rebinding a recycled
        // holder does not repeat the fade.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        AnimationQueue queue = new AnimationQueue();
        queue.add(new FadeAnimation(view, 1.0F, 330L));
        queue.start();
        return new PlaylistViewHolder(view);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout card;
        ImageView coverImage;
        ImageView optionsButton;
        View overlayView;
        TextView countText;
        TextView titleText;
        TextView runningText;
        // The subscription of the current bind; it goes with the adapter's disposables.
        final CompositeDisposable binding = new CompositeDisposable();

        public PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            disposables.add(binding);
            titleText = itemView.findViewById(R.id.playlistTitleTv);
            countText = itemView.findViewById(R.id.playlistCountTv);
            runningText = itemView.findViewById(R.id.isRunningTv);
            coverImage = itemView.findViewById(R.id.playlistContainer);
            overlayView = itemView.findViewById(R.id.gradientOverlay);
            optionsButton = itemView.findViewById(R.id.playlistOptions);
            card = itemView.findViewById(R.id.playlistCard);
        }
    }

    /**
     * colour is a colour resource id as chosen in onBindViewHolder; for onShuffleChanged, true
     * asks to start shuffling the playlist and false to stop.
     */
    public interface OnPlaylistActionListener {
        void onPlaylistOpen(Pair coverTransition,
                            Pair overlayTransition,
                            int colour,
                            Playlist playlist);

        void onShuffleChanged(
                Playlist playlist,
                TriggerSource source,
                Boolean isChecked);

        void onShuffleAppsRequested(Playlist playlist);

        void onEditPlaylist(Playlist playlist);
    }
}
