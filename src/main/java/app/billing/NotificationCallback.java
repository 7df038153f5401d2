/*
 * Logs the outcome of the push request. Retrofit treats any HTTP response, including an error
 * status, as a response, so only network or conversion failures reach onFailure.
 */
package app.billing;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotificationCallback implements Callback<Void> {
    NotificationCallback() {
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        Log.d("zpurchase", "notification sent successfully");
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Log.d("zpurchase", "notification failed to send");
    }
}
