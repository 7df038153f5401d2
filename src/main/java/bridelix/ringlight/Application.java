/*
 * Turns on AppCompat loading of vector drawables from resources when the application process
 * starts.
 */
package bridelix.ringlight;

import androidx.appcompat.app.AppCompatDelegate;

public class Application extends android.app.Application {
  @Override
  public void onCreate() {
    super.onCreate();
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }
}
