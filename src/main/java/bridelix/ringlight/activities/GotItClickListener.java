/*
 * Click listener for the dismiss button on RingtonesListActivity_ that only hides the
 * custom-ringtone card through hideCustomCard.
 */
package bridelix.ringlight.activities;

import android.view.View;

class GotItClickListener implements View.OnClickListener {
    final RingtonesListActivity_ activity;

    GotItClickListener(RingtonesListActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.hideCustomCard();
    }
}
