/*
 * Observer that waits for an AppPlaylistActivity job to complete and then installs an
 * AppListAdapter built from the given ringtone and playlist ID lists into host.appList.
 */
package bridelix.ringlight.activities;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import bridelix.ringlight.adapters.AppListAdapter;
import bridelix.ringlight.async.BaseObserver;

class PlaylistAdapterObserver extends BaseObserver<Object> {
   final AppPlaylistActivity host;
   final ArrayList ringtones;
   final ArrayList playlistIds;

   PlaylistAdapterObserver(
           AppPlaylistActivity host, CompositeDisposable disposables, ArrayList ringtones,
           ArrayList playlistIds) {
      super(disposables);
      this.host = host;
      this.ringtones = ringtones;
      this.playlistIds = playlistIds;
   }

   @Override
   public void onComplete() {
      super.onComplete();
      // The lists are read when the job completes, not when the observer is constructed, so
      // changes made to them before completion appear in the adapter.
      AppListAdapter adapter = new AppListAdapter(ringtones, this.host, playlistIds);
      this.host.appList.setAdapter(adapter);
   }
}
