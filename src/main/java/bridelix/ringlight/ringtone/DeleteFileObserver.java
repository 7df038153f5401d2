/*
 * Deletes one private map file once it has been read, if the first playlist in the list built from
 * it has the removed name. deletePlaylist uses it for every file except ringtones.json. The list
 * order follows HashMap iteration, so with several playlists any of them may come first.
 */
package bridelix.ringlight.ringtone;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;

import bridelix.ringlight.async.BaseObserver;
import bridelix.ringlight.model.Playlist;

class DeleteFileObserver extends BaseObserver<ArrayList<Playlist>> {

    final RingtoneService owner;
    final String ringtoneName;
    final File file;

    DeleteFileObserver(RingtoneService owner, CompositeDisposable disposables, String ringtoneName, File file) {
        super(disposables);
        this.owner = owner;
        this.ringtoneName = ringtoneName;
        this.file = file;

    }

    @Override
    public void onSuccess(ArrayList<Playlist> ringtoneMap) {
        super.onSuccess(ringtoneMap);
        // Delete the file when its first playlist is the removed one
        if(ringtoneMap != null && ringtoneMap.size() != 0 && ringtoneMap.get(0).getName().equals(ringtoneName)) {
            file.delete();
        }
    }
}
