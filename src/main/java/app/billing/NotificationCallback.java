package app.billing;

import android.util.Log;

import h.b_2;
import h.d_2;
import h.u;

public final class NotificationCallback implements d_2<Void> {
    NotificationCallback() {
    }

    @Override
    public void a(b_2<Void> call, u<Void> response) {
        Log.d("zpurchase", "notification sent successfully");
    }

    @Override
    public void a(b_2<Void> call, Throwable t) {
        Log.d("zpurchase", "notification failed to send");
    }
}
