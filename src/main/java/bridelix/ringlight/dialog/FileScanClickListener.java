/*
 * Forwards a click on the scan-file option to the file listener of PlaylistScannerDialog, then
 * dismisses that dialog.
 */
package bridelix.ringlight.dialog;

import android.view.View;

final class FileScanClickListener implements View.OnClickListener {
    final PlaylistScannerDialog dialog;

    FileScanClickListener(PlaylistScannerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View it) {
        PlaylistScannerDialog.getFileScanListener(this.dialog).onClick(it);
        dialog.dismiss();
    }
}
