package bridelix.ringlight.services;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;

import bridelix.ringlight.async.Schedulers;
import bridelix.ringlight.ringtone.AlarmRingtoneService;

/**
 * Plays a random ringtone from the posting package's file, when that file exists.
 */
public class NotificationsService extends NotificationListenerService {
    private CompositeDisposable disposables;

    public NotificationsService() {
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        loadPackageRingtones(sbn);
        super.onNotificationPosted(sbn);
    }

    /**
     * Both overloads share loadPackageRingtones, so either entry point starts the same lookup.
     * This one does not call super, whose body calls the one-argument overload and so a second
     * lookup.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap ranking) {
        loadPackageRingtones(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    private void loadPackageRingtones(StatusBarNotification sbn) {
        // A "<package>.json" file in the app's files dir holds that package's ringtones
        List<String> fileNames = Arrays.asList(getFilesDir().list());
        for (int i = 0; i < fileNames.size(); i++) {
            // File names in one directory are unique, so at most one load starts per notification.
            if ((sbn.getPackageName() + ".json").equals(fileNames.get(i))) {
                AlarmRingtoneService.create(this).readPlaylists(sbn.getPackageName() + ".json")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.getScheduler())
                        .subscribe(new ServiceRingtoneObserver(this, disposables));
            }
        }
    }
}
