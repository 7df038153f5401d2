package app.billing;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.g_2;

final class AcknowledgeListener implements b_2 {
    public static final AcknowledgeListener instance = new AcknowledgeListener();

    AcknowledgeListener() {
    }

    @Override
    public final void a(g_2 it) {
        d.b.b.b_2.b(it, "it");
    }
}
