/*
 * Shows a two-row list whose taps send the user to system settings pages. After the views are
 * injected, setupSettings builds the rows and gives the adapter this activity as its click
 * listener. The adapter reports a tapped row's position back to onSettingClick, which maps that
 * position to a settings intent.
 */
package bridelix.ringlight.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import bridelix.ringlight.R;
import bridelix.ringlight.adapters.SettingsAdapter;
import bridelix.ringlight.model.SettingItem;
import bridelix.ringlight.settings.AppPrefs;

/**
 * Lists the system pages the app needs: changing system settings and notification access.
 */
@EActivity(R.layout.activity_settings)
public class SettingsActivity extends Activity implements SettingItem.OnSettingClickListener {

    @Bean
    AppPrefs appPrefs;

    @ViewById(R.id.settingsRecycler)
    RecyclerView settingsRecycler;
    @ViewById(R.id.backButtonIv)
    ImageView backButton;

    @AfterViews
    public void setupSettings() {
        ArrayList<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(R.drawable.ic_write_settings, getString(R.string.settings_write)));
        items.add(new SettingItem(R.drawable.ic_notifications, getString(R.string.settings_notifications)));
        // The adapter reports positions in the order the rows are added here, so adding or
        // reordering rows means changing onSettingClick to match.
        settingsRecycler.setAdapter(new SettingsAdapter(items, this));
    }

    /**
     * Row 0 opens the WRITE_SETTINGS page for this app, row 1 the notification access page.
     */
    @Override
    public void onSettingClick(int position) {
        // Any position other than 0 falls to the notification page, so a third row would open that
        // page as well.
        if (position == 0) {
            // The package: URI opens the page on this app's own toggle rather than on the list of
            // all apps.
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
        } else {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }

    @Click(R.id.backButtonIv)
    public void onBackClicked() {
        onBackPressed();
    }
}
