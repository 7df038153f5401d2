package app.billing;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.k;

import d.b.b.b_2;

import java.lang.ref.WeakReference;

public final class BillingSetupListener implements e_2 {

    final BillingManager manager;
    final String productId;
    final WeakReference activityRef;

    BillingSetupListener(BillingManager manager, String productId, WeakReference activityRef) {
        this.manager = manager;
        this.productId = productId;
        this.activityRef = activityRef;
    }

    @Override
    public void a() {
        // Reconnect while retries remain
        BillingManager.setRetryCount(manager, BillingManager.getRetryCount(manager) - 1);
        if (BillingManager.getRetryCount(manager) > 0) {
            c_2 billingClient = BillingManager.getBillingClient(manager);
            if (billingClient == null) {
                b_2.a();
            }
            billingClient.a(this);
        }
    }

    @Override
    public void a(g_2 billingResult) {
        b_2.b(billingResult, "billingResult");
        int responseCode = billingResult.a();
        if (responseCode != 0) {
            return;
        }
        k.a_2 builder = k.c();
        builder.a(this.productId);
        String str = BillingManager.getProductString(this.manager);
        builder.a(d.a.a_2.a(str));
        k params = builder.a();
        b_2.a(params, "SkuDetailsParams.newBuil\u2026f(productString)).build()");
        c_2 billingClient = BillingManager.getBillingClient(this.manager);
        if (billingClient != null) {
            billingClient.a(params, new PurchaseListener(this));
        }
    }
}
