/*
 * JSON body for the push endpoint, which Gson serializes as a single appName field.
 */
package app.billing;

import com.google.gson.annotations.SerializedName;

public final class NotificationRequest {
    @SerializedName("appName")
    private final String appName;

    public NotificationRequest(String str) {
        this.appName = str;
    }
}
