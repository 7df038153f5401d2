package bridelix.ringlight.adapters;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import bridelix.ringlight.async.BaseObserver;
import bridelix.ringlight.settings.AppPrefs;

/**
 * Observer of the playlist adapter's selection subject.
 * <p>
 * Shows or hides the "running" text view of a playlist item.
 */

class RunningStateCallback extends BaseObserver<Boolean> {
    final PlaylistAdapter adapter;
    final boolean checked;
    final int position;
    final PlaylistAdapter.PlaylistViewHolder holder;

    /**
     * The callback keeps the adapter, the holder and the bind position. The disposables go to the
     * base observer.
     */
    RunningStateCallback(PlaylistAdapter adapter,
                         CompositeDisposable disposables,
                         boolean checked,
                         int position,
                         PlaylistAdapter.PlaylistViewHolder holder) {
        super(disposables);
        this.adapter = adapter;
        this.checked = checked;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Boolean isChecked) {
        // Pass on the state the item was bound with
        super.onSuccess(checked);
        // Only when the position is still in the list
        if (adapter.playlists.size() > position) {
            boolean isCurrent = new AppPrefs(holder.runningText.getContext())
                    .currentPlaylistPref()
                    .getOr("")
                    .equals(adapter.playlists.get(position).getName());

            // Show the text only for the current playlist when the emitted value is true
            if (isCurrent && isChecked) {
                holder.runningText.setVisibility(View.VISIBLE);
            } else {
                holder.runningText.setVisibility(View.GONE);
            }
        }
    }

}
