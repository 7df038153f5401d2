/*
 * Forwards a click on the scan-folder option to the folder listener of PlaylistScannerDialog, then
 * dismisses that dialog.
 */
package bridelix.ringlight.dialog;

import android.view.View;

final class FolderScanClickListener implements View.OnClickListener {
    final PlaylistScannerDialog dialog;

    FolderScanClickListener(PlaylistScannerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View it) {
        PlaylistScannerDialog.getFolderScanListener(this.dialog).onClick(it);
        dialog.dismiss();
    }
}
