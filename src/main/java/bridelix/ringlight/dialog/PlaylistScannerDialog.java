/*
 * Offers two choices, scanning a folder or scanning a single file. Each option's click goes
 * through a small wrapper class, which calls the listener given to the constructor and then closes
 * the dialog.
 */
package bridelix.ringlight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import bridelix.ringlight.R;

public final class PlaylistScannerDialog extends Dialog {
   private final View.OnClickListener folderScanListener;
   private final View.OnClickListener fileScanListener;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.dialog_playlist_scanner);
      this.findViewById(R.id.scanfolderTv).setOnClickListener(new FolderScanClickListener(this));
      this.findViewById(R.id.scanfileTv).setOnClickListener(new FileScanClickListener(this));
   }

   public PlaylistScannerDialog(Context context, View.OnClickListener onFolderScan, View.OnClickListener onFileScan) {
      super(context);
      this.folderScanListener = onFolderScan;
      this.fileScanListener = onFileScan;
   }

   /**
    * These static accessors let the wrapper classes in this package read the private listeners. If
    * a listener is null, clicking its option fails.
    */
   public static final View.OnClickListener getFileScanListener(PlaylistScannerDialog dialog) {
      return dialog.fileScanListener;
   }

   public static final View.OnClickListener getFolderScanListener(PlaylistScannerDialog dialog) {
      return dialog.folderScanListener;
   }
}
