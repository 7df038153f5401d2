/*
 * Shared no-op callback for purchase acknowledgements: BillingManager passes this single instance
 * to every acknowledgePurchase call, and the result is only null-checked, never inspected.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public static final AcknowledgeListener instance = new AcknowledgeListener();

    AcknowledgeListener() {
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
