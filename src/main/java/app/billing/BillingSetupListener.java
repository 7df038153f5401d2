/*
 * Reacts to the BillingClient connection started by BillingManager. On a disconnect it reconnects
 * with itself while the manager's retry counter stays positive. On a successful setup it requests
 * details for the configured product and hands them to PurchaseListener. It keeps the manager, the
 * SKU type and the weak activity reference so that the later purchase screen can still reach them.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class BillingSetupListener implements BillingClientStateListener {

    final BillingManager manager;
    final String productId;
    final WeakReference activityRef;

    BillingSetupListener(BillingManager manager, String productId, WeakReference activityRef) {
        this.manager = manager;
        this.productId = productId;
        this.activityRef = activityRef;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnect while retries remain
        BillingManager.setRetryCount(manager, BillingManager.getRetryCount(manager) - 1);
        if (BillingManager.getRetryCount(manager) > 0) {
            BillingClient billingClient = BillingManager.getBillingClient(manager);
            if (billingClient == null) {
                Intrinsics.throwNpe();
            }
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkParameterIsNotNull(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        // Any setup result other than OK ends the flow without notifying the manager's listener.
        if (responseCode != 0) {
            return;
        }
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // productId holds the SKU type passed from connectBilling, while the product ID itself
        // comes from the manager.
        builder.setType(this.productId);
        String str = BillingManager.getProductString(this.manager);
        builder.setSkusList(CollectionsKt.listOf(str));
        SkuDetailsParams params = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(params, "SkuDetailsParams.newBuil\u2026f(productString)).build()");
        BillingClient billingClient = BillingManager.getBillingClient(this.manager);
        if (billingClient != null) {
            billingClient.querySkuDetailsAsync(params, new PurchaseListener(this));
        }
    }
}
