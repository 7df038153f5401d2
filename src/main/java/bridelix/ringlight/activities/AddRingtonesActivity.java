/*
 * Lets the user pick ringtones from a list and save them into a new or existing playlist, and
 * imports audio files chosen from the device. The subclass RingtonesListActivity_ injects the
 * repositories, preferences and views, then calls initialize, which starts the animations, sets
 * the title, builds the adapter over the shared selectedRingtones list, loads ringtones and
 * configures the add button and billing callback. Adding files goes through handleAddClick:
 * without the customRingPref flag it starts an in-app purchase, without storage permission it asks
 * for it, and otherwise it shows a source picker whose result arrives in onActivityResult. Rx
 * subscriptions are collected in disposables, which onDestroy disposes before releasing
 * playlistRepo.
 */
package bridelix.ringlight.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import com.google.android.material.snackbar.Snackbar;

import ui.animation.effect.Direction;
import ui.animation.effect.SlideAnimation;
import ui.animation.AnimationQueue;
import app.billing.BillingManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import bridelix.ringlight.R;
import bridelix.ringlight.adapters.RingtoneSelectionAdapter;
import bridelix.ringlight.async.Schedulers;
import bridelix.ringlight.dialog.AddPlaylistDialog;
import bridelix.ringlight.dialog.PlaylistScannerDialog;
import bridelix.ringlight.model.Playlist;
import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.ringtone.RingtoneRepository;
import bridelix.ringlight.ringtone.RingtoneService;
import bridelix.ringlight.settings.AppPrefs;

public class AddRingtonesActivity extends Activity {
   /**
    * Request code for a single-file pick; onActivityResult accepts only this code and
    * OPEN_TREE_REQUEST.
    */
   private static final int IMPORT_REQUEST = 383;
   /**
    * 383 + 1 = 384, kept distinct so onActivityResult can tell a folder pick from a single-file
    * pick.
    */
   private static final int OPEN_TREE_REQUEST = IMPORT_REQUEST + 1;
   /**
    * onRequestPermissionsResult does not compare against this code; it acts on any grant.
    */
   private static final int STORAGE_PERMISSION_REQUEST = 777;

   /**
    * Null when creating a new playlist, set from the "selectedPlaylist" extra when editing; it
    * decides the title, the preselected songs and which save path savePlaylist takes.
    */
   Playlist playlist;
   RingtoneService playlistRepo;
   RingtoneRepository ringtoneRepo;
   /**
    * Its customRingPref flag gates the custom-ringtone import flow and decides whether customCard
    * is shown.
    */
   AppPrefs premiumStatus;
   RingtoneSelectionAdapter ringtoneAdapter;
   ProgressBar progressBar;
   RecyclerView recycler;
   ConstraintLayout rootLayout;
   TextView titleText;
   CardView customCard;
   ImageView backButton;
   ImageView browseImage;
   /**
    * Handed to every observer and disposed in onDestroy.
    */
   private CompositeDisposable disposables = new CompositeDisposable();
   /**
    * The same list instance is given to the adapter, so the selections made in the list are
    * exactly what savePlaylist saves.
    */
   private ArrayList<Ringtone2> selectedRingtones = new ArrayList<>();
   /**
    * Created by showCustomNameDialog during initialize; handleAddClick uses it, so the add flow
    * works only after initialize has run.
    */
   private BillingManager customNameDialog;

   /**
    * setupAdapter must run before loadRingtones, because RingtonesLoadObserver writes the loaded
    * list into ringtoneAdapter.
    */
   public void initialize() {
      this.startAnimations();
      this.updateTitle();
      this.setupAdapter();
      this.loadRingtones();
      setupAddButton();
      showCustomNameDialog();
   }

   public void goBack() {
      onBackPressed();
   }

   public void finishCustomRingtone() {
      hideCustomCard();
      handleAddClick();
   }

   public void hideCustomCard() {
      customCard.setVisibility(View.GONE);
   }

   /**
    * Three cases: nothing selected shows a warning, a new playlist first asks for a name, and an
    * existing playlist is updated directly.
    */
   public void savePlaylist() {
      if (selectedRingtones.isEmpty()) {
         Snackbar.make(rootLayout, getString(R.string.cant_create__playlist),
                 Snackbar.LENGTH_LONG).show();
      }
      else if (playlist == null) {
         // A new playlist has no name yet, so the name dialog's listener performs the save.
         showPlaylistNameDialog();
      } else {
         // Adds the selection under the existing playlist's name; work runs on the app scheduler
         // and the result is delivered on the main thread.
         this.playlistRepo.addRingtoneToMap(selectedRingtones, playlist.getName())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.getScheduler())
                 .subscribe(new EditPlaylistCallback(this, disposables));
      }
   }

   /**
    * Removes unsupported URIs in place through the iterator, since removing inside a for-each loop
    * would throw ConcurrentModificationException; with 3 URIs of which 1 is unsupported, 2 are
    * imported.
    */
   private void addRingtones(ArrayList<Uri> ringtones) {
      for (Iterator<Uri> it = ringtones.iterator(); it.hasNext(); ) {
         Uri file = it.next();
         if (!ringtoneRepo.isSupportedAudio(file)){
            it.remove();
         }
      }

      // If every URI was filtered out, the user is told the format is invalid and nothing is
      // imported.
      if (ringtones.isEmpty()) {
         Snackbar.make(rootLayout, getString(R.string.format_not_valid), Snackbar.LENGTH_LONG).show();
         return;
      }

      // Each import runs on Schedulers.getScheduler() and flatMapMaybe merges them, so imports may
      // finish in any order and RingtoneAddedObserver completes once after all of them.
      Observable.fromIterable(ringtones)
              .flatMapMaybe(uri ->
                      playlistRepo.importCustomRingtone(uri).subscribeOn(Schedulers.getScheduler()))
              .subscribeOn(Schedulers.getScheduler())
              .subscribe(new RingtoneAddedObserver(this, disposables));
   }

   private RingtoneSelectionAdapter.OnRingtonePreviewListener createUriResolver() {
      // Preview playback started here is stopped in onPause.
      return (uri) -> ringtoneRepo.playPreview(uri);
   }

   /**
    * Gate order is purchase, then permission, then picker; onRequestPermissionsResult and
    * finishCustomRingtone call back in here to resume from the first unmet gate.
    */
   private void handleAddClick() {
      if (!premiumStatus.customRingPref().get()) {
         // Starts the purchase and returns; the picker is shown only when handleAddClick runs
         // again with the flag set.
         this.customNameDialog.startInAppPurchase(new WeakReference<Activity>(this));
         return;
      }

      if (!hasStoragePermission()) {
         requestStoragePermission();
      } else {
         showSourcePicker();
      }
   }

   private boolean hasStoragePermission() {
      // Below API 23 (M) permissions are granted at install time, so the check is treated as
      // passed.
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
              || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
   }

   private void requestStoragePermission() {
      // Re-checks so the system prompt is never shown when the permission is already held.
      if (!this.hasStoragePermission()) {
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                 STORAGE_PERMISSION_REQUEST);
      }
   }

   private View.OnClickListener createBrowseListener() {
      return (view) -> {
         Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
         // Any MIME type is offered; unsupported files are dropped later in addRingtones.
         intent.setType("*/*");
         startActivityForResult(intent, IMPORT_REQUEST);
      };
   }

   private View.OnClickListener createPickerListener() {
      return (view) -> {
         Intent intent;
         int requestCode;
         // Folder picking needs ACTION_OPEN_DOCUMENT_TREE, available from API 21; older devices
         // fall back to a single-file pick under IMPORT_REQUEST so onActivityResult treats the
         // result as one file.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            requestCode = OPEN_TREE_REQUEST;
         } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            requestCode = IMPORT_REQUEST;
         }

         startActivityForResult(intent, requestCode);
      };
   }

   private void showSourcePicker() {
      // The dialog receives both the folder picker and the single-file browser as its two click
      // handlers.
      PlaylistScannerDialog dialog = new PlaylistScannerDialog(this, createPickerListener(),
              createBrowseListener());
      dialog.show();
   }

   /**
    * Package-private so RingtoneAddedObserver can reload the list after an import; loads off the
    * main thread and delivers on it.
    */
   final void loadRingtones() {
      this.ringtoneRepo
              .loadRingtones()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.getScheduler())
              .subscribe(new RingtonesLoadObserver(this, disposables));
   }

   private void startAnimations() {
      AnimationQueue queue = new AnimationQueue();
      // Back button slides in from the left and the browse image from the right, both over 720 ms.
      queue.add(new SlideAnimation(backButton, Direction.LEFT, 720L));
      queue.addFirstStarted(new SlideAnimation(browseImage, Direction.RIGHT, 720L));
      queue.start();
   }

   private void setupAddButton() {
      // The promotional card is visible only while customRingPref is false.
      customCard.setVisibility(premiumStatus.customRingPref().get() ? View.GONE : View.VISIBLE);
      this.browseImage.setOnClickListener(v -> handleAddClick());
   }

   private void setupAdapter() {
      // The adapter starts empty; the ringtones arrive later through RingtonesLoadObserver.
      this.ringtoneAdapter = new RingtoneSelectionAdapter(new ArrayList<>(),
              createUriResolver(), selectedRingtones);
      if (playlist != null) {
         // When editing, the playlist's songs are passed to the adapter as already selected.
         ringtoneAdapter.addSelectedRingtones(playlist.getSongs());
      }
      recycler.setAdapter(ringtoneAdapter);
   }

   private void updateTitle() {
      if (playlist == null){
         return;
      }
      // For a playlist named "Morning" the title becomes "Edit Morning"; in create mode the
      // layout's title is kept.
      this.titleText.setText("Edit " + playlist.getName());
   }

   /**
    * Configures the BillingManager with the package name and R.string.b_cus_ring; its callback
    * stores its argument in customRingPref and then runs finishCustomRingtone, returning null only
    * because the lambda must return a value.
    */
   private void showCustomNameDialog() {
      customNameDialog = new BillingManager();
      customNameDialog.configure(getPackageName(), getResources().getString(R.string.b_cus_ring),
              name-> {premiumStatus.customRingPref().put(name);
                 finishCustomRingtone(); return null;});
   }

   private void showPlaylistNameDialog(){
      final AddPlaylistDialog dialog = new AddPlaylistDialog(this);
      // The entered name becomes the new playlist's name; CreatePlaylistCallback also receives the
      // dialog.
      dialog.setListener(name -> this.playlistRepo.addRingtoneToMap(selectedRingtones, name)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.getScheduler())
              .subscribe(new CreatePlaylistCallback(this, disposables, dialog)));
      dialog.show();
   }


   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Disposing first stops pending observers from reaching this activity's views after
      // destruction.
      this.disposables.dispose();
      this.playlistRepo.release();
   }

   @Override
   public void onRequestPermissionsResult(final int requestCode,
                                          final String[] permissions,
                                          final int[] grantResults) {
      // Only the first entry of grantResults is checked, matching the single permission requested.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only a grant goes on to the picker; a denial ends the add flow instead of asking again.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         // Re-entering handleAddClick re-checks the purchase flag and permission before showing
         // the picker.
         handleAddClick();
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Results arriving without the custom-ringtone flag are ignored.
      if (!premiumStatus.customRingPref().get()) {
         return;
      }

      if ((requestCode != IMPORT_REQUEST && requestCode != OPEN_TREE_REQUEST) ||
              resultCode != RESULT_OK) {
         return;
      }

      if (data == null || data.getData() == null) {
         return;
      }

      // Shown on the main thread before the background work starts.
      Snackbar.make(rootLayout, getString(R.string.loading), Snackbar.LENGTH_LONG).show();

      // Listing a picked folder goes through document provider queries, so the file collection
      // runs on a new thread.
      new Thread(() -> {
         final ArrayList<Uri> files = new ArrayList<>();
         // A single-file pick yields exactly one URI.
         if (requestCode == IMPORT_REQUEST) {
            files.add(data.getData());
         }
         else {
            DocumentFile pickedDir = DocumentFile.fromTreeUri(this, data.getData());
            // A tree URI that cannot be opened as a directory ends with the invalid-format message
            // and imports nothing.
            if(pickedDir == null || !pickedDir.isDirectory()) {
               Snackbar.make(rootLayout, getString(R.string.format_not_valid),
                       Snackbar.LENGTH_LONG).show();
               return;
            }

            // Only direct children that are files are collected; subfolders are skipped, not
            // walked.
            for(int i = 0; i < pickedDir.listFiles().length; ++i) {
               DocumentFile document = pickedDir.listFiles()[i];
               if(document.isFile()) {
                  Uri file = document.getUri();
                  files.add(file);
               }
            }
         }
         // An empty folder gives an empty list, which addRingtones reports as an invalid format.
         addRingtones(files);
      }).start();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Stops any preview so audio does not keep playing once the screen is left.
      this.ringtoneRepo.stopPreview();
   }
}
