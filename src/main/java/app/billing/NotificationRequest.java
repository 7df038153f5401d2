package app.billing;

import b.a.c.a.c_2;

public final class NotificationRequest {
    @c_2("appName")
    private final String appName;

    public NotificationRequest(String str) {
        this.appName = str;
    }
}
