/*
 * Click listener that forwards a back-button tap on RingtonesListActivity_ to goBack, which calls
 * onBackPressed.
 */
package bridelix.ringlight.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final RingtonesListActivity_ activity;

    BackClickListener(RingtonesListActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goBack();
    }
}
