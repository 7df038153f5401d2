/*
 * Forwards a view click to the activity's goBack, which acts like the system back button.
 */
package bridelix.ringlight.activities;

import android.view.View;

class PlaylistDetailsBackClickListener implements View.OnClickListener {

    final PlaylistDetailsActivity_ activity;

    PlaylistDetailsBackClickListener(PlaylistDetailsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
