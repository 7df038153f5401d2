package bridelix.ringlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridelix.ringlight.activities.MainActivity_;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallShowsEmptyView() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(androidx.work.impl.WorkManagerInitializer.class, "bridelix.ringlight.workmanager-init");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, launch).setup().get();
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
