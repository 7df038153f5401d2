/*
 * Click listener that forwards a back-button tap on SettingsActivity_ to its onBackClicked method.
 */
package bridelix.ringlight.activities;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    final SettingsActivity_ activity;

    SettingsBackClickListener(SettingsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClicked();
    }
}
