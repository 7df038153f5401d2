/*
 * Forwards a view click to the activity's openSettings, which opens the settings screen with
 * shared-element transitions.
 */
package bridelix.ringlight.activities;

import android.view.View;

class MainSettingsClickListener implements View.OnClickListener {

    final MainActivity_ activity;

    MainSettingsClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSettings();
    }
}
