/*
 * Drives the settings screen end to end. It launches the home screen and taps the gear, then opens
 * the settings activity from the intent that tap started. It checks each row's icon, its title and
 * the system page its tap requests, and finally checks that the back arrow finishes the screen.
 */
package bridelix.ringlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridelix.ringlight.activities.MainActivity_;
import bridelix.ringlight.activities.SettingsActivity_;
import bridelix.ringlight.stubs.Device;

/** The settings screen, opened by the home screen's gear. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void rowsAskForTheirSystemPagesAndBackFinishes() throws Exception {
        MainActivity_ main = Ui.launch(Device.boot());
        main.findViewById(R.id.settings_button).performClick();
        // The gear tap only records the intent, so building the activity from that intent is what
        // actually opens the settings screen.
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Ui.idle();
        RecyclerView rows = settings.findViewById(R.id.settingsRecycler);
        assertEquals(2, rows.getChildCount());
        String[] titles = {"Change system settings", "Notification access"};
        // Each expected page is written the way Ui.started formats an intent with no component:
        // the action, a space, then the data. The notification access row carries no data, so it
        // reads as null.
        String[] pages = {Settings.ACTION_MANAGE_WRITE_SETTINGS + " package:bridelix.ringlight",
                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS null"};
        for (int i = 0; i < titles.length; i++) {
            View row = rows.getChildAt(i);
            assertNotNull(((ImageView) row.findViewById(R.id.settingsIv)).getDrawable());
            assertEquals(titles[i], Ui.text(row, R.id.settingsTv));
            row.performClick();
            // Ui.started takes the next recorded intent off the queue, so each row's page is read
            // right after its own click.
            assertEquals(pages[i], Ui.started(settings));
        }
        settings.findViewById(R.id.backButtonIv).performClick();
        assertTrue(settings.isFinishing());
    }
}
