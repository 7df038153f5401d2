package app.billing;

import android.app.Activity;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;

import d.b.b.b_2;

import java.util.List;

final class PurchaseListener implements l {

    final BillingSetupListener owner;

    PurchaseListener(BillingSetupListener owner) {
        this.owner = owner;
    }

    @Override
    public final void a(g_2 billingResult, List<j> list) {
        b_2.b(billingResult, "billingResult");
        if (list != null && (!list.isEmpty())) {
            for (j skuDetails : list) {
                boolean bool = b_2.a((Object) skuDetails.b(), (Object) BillingManager.getProductString(owner.manager));
                if (bool) {
                    f_2.a_2 builder = f_2.e();
                    builder.a(skuDetails);
                    f_2 params = builder.a();
                    b_2.a(params, "BillingFlowParams.newBui\u2026                 .build()");
                    Activity activity = (Activity) owner.activityRef.get();
                    if (activity != null) {
                        c_2 billingClient = BillingManager.getBillingClient(owner.manager);
                        if (billingClient == null) {
                            b_2.a();
                        }
                        billingClient.a(activity, params);
                    }
                }

            }
        }
    }
}
