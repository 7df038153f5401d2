/*
 * A factory-built RingtoneRepository that fills settings and storage after the base constructor,
 * then sets the manager to list all sound types. loadRingtones needs settings to be set.
 */
package bridelix.ringlight.ringtone;

import android.content.Context;

import bridelix.ringlight.settings.AppPrefs;

public final class DefaultRingtoneRepository extends RingtoneRepository {
   private Context context3;

   public static DefaultRingtoneRepository create(Context context) {
      return new DefaultRingtoneRepository(context);
   }

   private DefaultRingtoneRepository(Context context) {
      super(context);
      this.context3 = context;
      this.initialize();
   }

   private final void initialize() {
      this.settings = new AppPrefs(this.context3);
      this.storage = DefaultFileStorage.create(this.context3);
      this.configureRingtoneType();
   }
}
