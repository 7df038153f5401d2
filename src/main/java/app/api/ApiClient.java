package app.api;

import h.b.a_2;
import h.b.l;
import h.b_2;
import h.w;

import app.billing.NotificationRequest;

public class ApiClient {

    public interface PushService {
        @l("sendPush")
        b_2<Void> sendPush(@a_2 NotificationRequest request);
    }

    public static w buildApi(String url) {
        w.a_2 builder = new w.a_2();
        builder.a(url);
        builder.a(h.a.a.a_2.a());

        return builder.a();
    }
}
