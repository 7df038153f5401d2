/*
 * Stores app data for the ringtone code. It copies picked audio into a folder under the app's
 * external files directory and keeps Java-serialized objects, such as the playlist map, in private
 * files. Each operation returns a cold Maybe, so nothing runs until it is subscribed.
 * loadRingtoneMap wraps loadObject and moves the work to the io scheduler. Failures are reported
 * in two ways: a copy reports an I/O failure as false, while save and load report failures as
 * errors.
 */
package bridelix.ringlight.ringtone;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import bridelix.ringlight.model.Ringtone2;

public class FileStorage {
    private Context context = null;

    public FileStorage(Context context) {
        this.context = context;
    }

    private String resolveFileName(Uri uri) {
        String result = null;
        if(uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if(cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if(result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if(cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }
    public Maybe<Boolean> copyUriToDirectory(Uri uri, String directory) {
        return Maybe.create(emitter -> {
            // This open happens before the try, so a failure to open the source ends the Maybe
            // with an error rather than false.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = null;
            try {
                File destinationDir = new File(context.getExternalFilesDir(null), directory);
                if(!destinationDir.exists()) {
                    // mkdir creates only one level, so directory is expected to be a single name
                    // under the external files directory.
                    destinationDir.mkdir();
                }
                File toFile = new File(destinationDir, resolveFileName(uri));
                // Canonical paths resolve any .. parts, so a name like ../prefs.xml lands outside
                // the folder and is refused with an IOException, which the catch turns into false.
                if(!toFile.getCanonicalPath().startsWith(destinationDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name");
                }
                // createNewFile leaves an existing file of the same name in place, and the stream
                // then truncates it, so a repeated import overwrites the earlier copy.
                toFile.createNewFile();
                outputStream = new FileOutputStream(toFile);
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                emitter.onSuccess(true);
            } catch(IOException e) {
                e.printStackTrace();
                emitter.onSuccess(false);
            } finally {
                inputStream.close();
                if(outputStream != null) {
                    outputStream.close();
                }
            }
            emitter.onComplete();
        });
    }
    public Maybe<HashMap<String, ArrayList<Ringtone2>>> loadRingtoneMap(String fileName) {
        // A stored null becomes an empty map. An object that is not a HashMap fails the cast and
        // ends as an error, while the element types are not checked here.
        return loadObject(fileName)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(object -> object != null ? (HashMap<String, ArrayList<Ringtone2>>) object : new HashMap<String, ArrayList<Ringtone2>>());
    }

    /**
     * createTempFile needs a prefix of at least three characters, so a fileName shorter than that
     * ends as an error.
     */
    public Maybe<Boolean> saveObject(String fileName, Object object) {
        return Maybe.create(emitter -> {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                // Written whole under a new name in the cache folder, then moved over the old
                // file, so a reader never sees a part of it and success comes after the bytes.
                File written = File.createTempFile(fileName, null, context.getCacheDir());
                fos = new FileOutputStream(written);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
                oos.close();
                if(!written.renameTo(context.getFileStreamPath(fileName))) {
                    throw new IOException("Could not save " + fileName);
                }
                emitter.onSuccess(true);
            } catch(Exception e) {
                // Every failure, including a failed rename, is sent as an error and never as
                // false.
                emitter.onError(e);
            } finally {
                if(oos != null) oos.close();
                if(fos != null) fos.close();
            }
            emitter.onComplete();
        });
    }
    /**
     * Any exception, including a missing file or a class that no longer deserializes, goes to
     * emitter.onError in place of a value.
     */
    public Maybe<Object> loadObject(String fileName) {
        return Maybe.create(emitter -> {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                // openFileInput reads from the app's private files directory, the same place
                // getFileStreamPath points saveObject's rename at.
                fis = context.openFileInput(fileName);
                ois = new ObjectInputStream(fis);
                Object object = ois.readObject();
                ois.close();
                emitter.onSuccess(object);
                emitter.onComplete();
            } catch(Exception e) {
                emitter.onError(e);
            } finally {
                if(fis != null) fis.close();
                if(ois != null) ois.close();
            }
        });
    }

}
