/*
 * A factory builds the service, and setup fills the package fields that RingtoneService reads
 * before it calls initialize. That order matters because initialize starts loading the ringtone
 * map through storage straight away.
 */
package bridelix.ringlight.ringtone;

import android.app.AlarmManager;
import android.content.Context;

import bridelix.ringlight.settings.AppPrefs;

public final class AlarmRingtoneService extends RingtoneService {
   private Context context4;

   public static AlarmRingtoneService create(Context context) {
      return new AlarmRingtoneService(context);
   }

   private AlarmRingtoneService(Context context) {
      super();
      this.context4 = context;
      this.setup();
   }

   private final void setup() {
      this.settings = new AppPrefs(this.context4);
      this.alarmManager = (AlarmManager)this.context4.getSystemService(Context.ALARM_SERVICE);
      this.storage = DefaultFileStorage.create(this.context4);
      this.context = this.context4;
      this.initialize();
   }
}
