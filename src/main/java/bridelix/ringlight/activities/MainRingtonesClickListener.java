/*
 * Forwards a view click to the activity's openRingtones, which opens the ringtone list with
 * request code 242.
 */
package bridelix.ringlight.activities;

import android.view.View;

class MainRingtonesClickListener implements View.OnClickListener {

    final MainActivity_ activity;

    MainRingtonesClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRingtones();
    }
}
