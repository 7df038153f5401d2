/*
 * A factory-built FileStorage that keeps its own context reference; its initialize step does
 * nothing, so all behaviour comes from FileStorage.
 */
package bridelix.ringlight.ringtone;

import android.content.Context;

public final class DefaultFileStorage extends FileStorage {
   private Context context2;

   public static DefaultFileStorage create(Context context) {
      return new DefaultFileStorage(context);
   }

   private DefaultFileStorage(Context context) {
      super(context);
      this.context2 = context;
      this.initialize();
   }

   private final void initialize() {
   }
}
