package app.billing;

import android.app.Activity;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;

import d.b.a.b_2;

import h.w;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import app.api.ApiClient;

public final class BillingManager implements i_2 {

    private int retryCount = 3;
    private c_2 billingClient;

    private String appName;
    private String productString;

    private b_2<? super Boolean, d.c_2> listener;

    public static final int getRetryCount(BillingManager billingManager) {
        return billingManager.retryCount;
    }

    public static final void setRetryCount(BillingManager billingManager, int i) {
        billingManager.retryCount = i;
    }

    public final void configure(String name, String str, b_2<? super Boolean, d.c_2> listener) {
        d.b.b.b_2.b(name, "appName");
        d.b.b.b_2.b(str, "productString");
        d.b.b.b_2.b(listener, "listener");
        this.productString = str;
        this.listener = listener;
        this.appName = name;
    }

    public final void startInAppPurchase(WeakReference<Activity> activity) {
        connectBilling(activity, "inapp");
    }

    private void connectBilling(WeakReference<Activity> activity, String productString) {
        if ((activity != null ? (Activity) activity.get() : null) == null) {
            return;
        }

        Activity activity2 = (Activity) activity.get();
        if (activity2 == null) {
            d.b.b.b_2.a();
        }

        c_2.a_2 builder = c_2.a(activity2);
        builder.b();
        builder.a(this);
        this.billingClient = builder.a();

        c_2 billingClient = this.billingClient;
        if (billingClient == null) {
            d.b.b.b_2.a();
        }
        billingClient.a(new BillingSetupListener(this, productString, activity));
    }

    @Override
    public void a(g_2 billingResult, List<h_2> purchases) {
        d.b.b.b_2.b(billingResult, "p0");
        int responseCode = billingResult.a();
        // 7: item already owned
        if (responseCode == 7) {
            b_2<? super Boolean, d.c_2> listener = this.listener;
            if (listener != null) {
                listener.a(true);
            }
        } else if (responseCode == 0) {
            if (purchases != null) {
                Iterator<h_2> it = purchases.iterator();
                while (it.hasNext()) {
                    h_2 next = it.next();
                    com.android.billingclient.api.a_2.a_3 builder = com.android.billingclient.api.a_2.b();
                    builder.a(next.b());
                    com.android.billingclient.api.a_2 params = builder.a();
                    d.b.b.b_2.a(params, "AcknowledgePurchaseParam\u2026                 .build()");
                    AcknowledgeListener listener2 = AcknowledgeListener.instance;
                    com.android.billingclient.api.c_2 billingClient = this.billingClient;
                    if (billingClient != null) {
                        billingClient.a(params, listener2);
                    }
                    if (!d.b.b.b_2.a((Object) next.d(), (Object) this.productString)) {
                        continue;
                    }
                    notifyBackend();
                    b_2<? super Boolean, d.c_2> listener3 = this.listener;
                    if (listener3 != null) {
                        listener3.a(true);
                    }
                    return;
                }
            }
        }
    }

    public final void notifyBackend() {
        w retrofit = ApiClient.buildApi("https://push-server.example/");
        ApiClient.PushService apiClient = retrofit != null ? retrofit.a(ApiClient.PushService.class) : null;
        if (apiClient != null) {
            String str = this.appName;
            if (str == null) {
                d.b.b.b_2.a();
            }
            h.b_2<Void> notificationCall = apiClient.sendPush(new NotificationRequest(str));
            if (notificationCall != null) {
                notificationCall.a(new NotificationCallback());
            }
        }
    }

    public static final c_2 getBillingClient(BillingManager billingManager) {
        return billingManager.billingClient;
    }

    public static final String getProductString(BillingManager billingManager) {
        return billingManager.productString;
    }
}
