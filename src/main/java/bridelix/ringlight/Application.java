package bridelix.ringlight;

import androidx.appcompat.app.o;

public class Application extends android.app.Application {
  @Override
  public void onCreate() {
    super.onCreate();
    o.a(true);
  }
}
