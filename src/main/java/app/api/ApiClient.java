/*
 * Builds a Retrofit instance with a Gson converter for a given base URL, and declares the single
 * push endpoint, which posts a NotificationRequest as a JSON body.
 */
package app.api;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.billing.NotificationRequest;
import converter.gson.GsonConverterFactory;

public class ApiClient {

    public interface PushService {
        @POST("sendPush")
        Call<Void> sendPush(@Body NotificationRequest request);
    }

    public static Retrofit buildApi(String url) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        builder.addConverterFactory(GsonConverterFactory.create());

        return builder.build();
    }
}
