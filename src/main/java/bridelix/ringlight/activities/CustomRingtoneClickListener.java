/*
 * Click listener for the custom-ringtone button that calls finishCustomRingtone, which hides the
 * card and starts the add flow.
 */
package bridelix.ringlight.activities;

import android.view.View;

class CustomRingtoneClickListener implements View.OnClickListener {
    final RingtonesListActivity_ activity;

    CustomRingtoneClickListener(RingtonesListActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishCustomRingtone();
    }
}
