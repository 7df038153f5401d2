/*
 * Lists, previews and applies ringtones. loadRingtones merges audio files imported into the
 * customRingtones folder with the entries from the system RingtoneManager cursor. isSupportedAudio
 * filters picked files by MIME type, and playPreview plays one sound for five seconds at most. A
 * subclass fills the package fields storage and settings after construction. settings must be set
 * before loadRingtones runs, and configureRingtoneType must run before the manager's cursor is
 * first read.
 */
package bridelix.ringlight.ringtone;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import io.reactivex.Maybe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bridelix.ringlight.model.Ringtone2;
import bridelix.ringlight.settings.AppPrefs;

public class RingtoneRepository {

    /**
     * Types are matched as exact strings, so a type such as audio/mp3 or audio/wav is not
     * accepted.
     */
    private static final List<String> supportedMimeTypes = Arrays.asList("audio/mpeg", "audio/mp4",
            "audio/x-wav", "audio/ogg", "audio/x-matroska");
    private Context context;

    FileStorage storage;
    RingtoneManager ringtoneManager;
    AppPrefs settings;
    private Ringtone ringtone;
    private Handler handler;
    private Runnable stopRunnable;

    public RingtoneRepository(Context context) {
        this.context = context;
        ringtoneManager = new RingtoneManager(context);
    }

    /**
     * TYPE_ALL makes the cursor list ringtone, notification and alarm sounds together. It has to
     * be set before the first getCursor call.
     */
    public void configureRingtoneType() {
        ringtoneManager.setType(RingtoneManager.TYPE_ALL);
    }

    public void setDefaultRingtone(Ringtone2 ringtone) {
        // The system throws a SecurityException when the app may not write system settings. It is
        // swallowed here, so the caller gets no sign that the default stayed unchanged.
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtone.getUri());
        } catch(SecurityException e) {

        }
    }

    public boolean isSupportedAudio(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            mimeType = context.getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        if(TextUtils.isEmpty(mimeType)) {
            return false;
        }
        return supportedMimeTypes.contains(mimeType);
    }

    private String getTitle(Uri uri, String defaultTitle) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.TITLE}, null, null, null);
        // The placeholder is kept when the query returns a cursor with no row. defaultTitle is
        // used only when the query returns no cursor at all.
        String title = "Random Ringtone";
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
            cursor.close();
        } else if(!TextUtils.isEmpty(defaultTitle)){
            title = defaultTitle;
        }
        return title;
    }

    public Maybe<ArrayList<Ringtone2>> loadRingtones() {
        return Maybe.create(emitter -> {
            ArrayList<Ringtone2> ringtones = new ArrayList<Ringtone2>();
            if (ringtoneManager != null) {

                Cursor cursor = ringtoneManager.getCursor();

                // Imported files come first in the list, and only when the custom ringtone setting
                // is on. Each one uses its file name as the fallback title.
                if(settings.customRingPref().get()) {
                    File customDir = new File(context.getExternalFilesDir(null), "customRingtones");
                    String[] customRings = customDir.list();
                    if(customRings != null) {
                        for(int i = 0; i < customRings.length; i++) {
                            Uri uri = Uri.fromFile(new File(customDir.getPath(), customRings[i]));
                            ringtones.add(new Ringtone2(getTitle(uri, customRings[i]), uri, true));
                        }
                    }

                }

                while (cursor.moveToNext()) {
                    try {
                        // Each system entry's URI is its base column joined with its id, for
                        // example a media base URI plus /42. A row that throws is skipped instead
                        // of ending the whole load.
                        Uri uri = Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX) +
                                "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX));
                        ringtones.add(new Ringtone2(getTitle(uri, null), uri));
                    } catch(Exception e) {

                    }
                }

            }
            // The list is emitted even when it is empty or the manager is null.
            emitter.onSuccess(ringtones);
            emitter.onComplete();
        });
    }

    public void playPreview(Uri uri) {
        // Stopping first means only one preview plays at a time, and any earlier pending stop is
        // cancelled.
        stopPreview();
        ringtone = RingtoneManager.getRingtone(context, uri);
        ringtone.play();
        // The handler runs the stop on the calling thread's looper after 5000 ms, so playPreview
        // needs a thread with a looper, such as the main thread.
        handler = new Handler();
        handler.postDelayed(getStopRunnable(), 5000);
    }

    public void stopPreview() {
        if(ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        if(handler != null) {
            // The same runnable instance is reused, which lets removeCallbacks find and cancel the
            // pending stop.
            handler.removeCallbacks(getStopRunnable());
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Release the cursor held by the RingtoneManager
        try {
            if (ringtoneManager != null) {
                ringtoneManager.getCursor().close();
            }
        } catch(Exception e) {

        }
    }

    private Runnable getStopRunnable() {
        if(stopRunnable == null) {
            stopRunnable = () -> stopPreview();
        }
        return stopRunnable;
    }
}
