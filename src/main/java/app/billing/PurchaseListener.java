/*
 * Receives the product details queried by BillingSetupListener and opens the purchase screen for
 * every entry whose SKU equals the manager's product ID, using the activity its owner holds
 * weakly.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

final class PurchaseListener implements SkuDetailsResponseListener {

    final BillingSetupListener owner;

    PurchaseListener(BillingSetupListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        Intrinsics.checkParameterIsNotNull(billingResult, "billingResult");
        // A null or empty list ends the flow without reaching the manager's listener.
        if (list != null && (!list.isEmpty())) {
            for (SkuDetails skuDetails : list) {
                // Only exact, case-sensitive matches launch a flow. The loop does not stop after a
                // match, so duplicate entries would each launch one.
                boolean bool = Intrinsics.areEqual((Object) skuDetails.getSku(), (Object) BillingManager.getProductString(owner.manager));
                if (bool) {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(skuDetails);
                    BillingFlowParams params = builder.build();
                    Intrinsics.checkExpressionValueIsNotNull(params, "BillingFlowParams.newBui\u2026                 .build()");
                    // If the activity has been collected since the connection started, no purchase
                    // screen opens and nothing is reported.
                    Activity activity = (Activity) owner.activityRef.get();
                    if (activity != null) {
                        BillingClient billingClient = BillingManager.getBillingClient(owner.manager);
                        if (billingClient == null) {
                            Intrinsics.throwNpe();
                        }
                        // The result of this flow arrives asynchronously in
                        // BillingManager.onPurchasesUpdated, not here.
                        billingClient.launchBillingFlow(activity, params);
                    }
                }

            }
        }
    }
}
