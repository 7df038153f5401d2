package bridelix.ringlight.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import bridelix.ringlight.services.NotificationsService;

/**
 * Stand-in for the phone around the app, done for the start and the tests: it starts the
 * manifest's WorkManager initializer (Robolectric starts no declared provider), registers the
 * media store stand-in, turns the ring volume up, leaves "change system settings" off as a fresh
 * install has it (Robolectric would allow it), installs a few apps, and hands posted notifications to the app's
 * notification listener as the system would.
 */
public final class Device {
    /** Installed apps: package name and label. */
    public static final String[][] APPS = {{"com.example.chat", "Chat"}, {"com.example.mail", "Mail"},
            {"com.example.maps", "Maps"}};
    private static NotificationsService listener;

    private Device() {
    }

    /** Boots a fresh phone: WorkManager forgets the previous boot's instance first. */
    public static Application boot() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
        MediaStoreStub.register();
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        for (String[] entry : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = entry[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = entry[0];
            info.applicationInfo.nonLocalizedLabel = entry[1];
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        writeSettings(AppOpsManager.MODE_DEFAULT);
        listener = null;
        return app;
    }

    /** The user allows the app to change system settings (Settings.System.canWrite). */
    public static void grantWriteSettings() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
    }

    private static void writeSettings(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** The user turns the app's notification access on in the system settings. */
    public static void grantNotificationAccess() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationsService.class).flattenToString());
    }

    /** An installed app posts a notification, and the system hands it to the app's listener. */
    public static void postNotification(String packageName) {
        if (listener == null) {
            listener = Robolectric.buildService(NotificationsService.class).create().get();
        }
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "default")
                .setContentTitle("New message").build();
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()), null);
    }
}
