/*
 * Drives one in-app purchase. configure stores the app name, the expected product ID and a result
 * callback. startInAppPurchase builds a BillingClient whose connection events go to
 * BillingSetupListener, which queries product details and lets PurchaseListener open the purchase
 * screen. The outcome returns through onPurchasesUpdated, which acknowledges purchases and, when
 * one matches the product ID, posts the app name to the push server and reports true. The static
 * accessors let those helpers read and change this manager's client, product ID and retry counter.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import app.api.ApiClient;

public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * Connection attempts left after the first. Each disconnect lowers it, so starting at 3 gives
     * reconnects at 2 and 1 and stops at 0; nothing resets it.
     */
    private int retryCount = 3;
    private BillingClient billingClient;

    private String appName;
    private String productString;

    private Function1<? super Boolean, Unit> listener;

    public static final int getRetryCount(BillingManager billingManager) {
        return billingManager.retryCount;
    }

    public static final void setRetryCount(BillingManager billingManager, int i) {
        billingManager.retryCount = i;
    }

    /**
     * Must run before a purchase completes, because notifyBackend throws if appName is still null
     * and onPurchasesUpdated compares against productString.
     */
    public final void configure(String name, String str, Function1<? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(name, "appName");
        Intrinsics.checkParameterIsNotNull(str, "productString");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.productString = str;
        this.listener = listener;
        this.appName = name;
    }

    public final void startInAppPurchase(WeakReference<Activity> activity) {
        connectBilling(activity, "inapp");
    }

    /**
     * The second argument is the SKU type later given to SkuDetailsParams, not the product ID. A
     * missing or collected activity ends the attempt with no callback, and each call replaces
     * billingClient with a new client.
     */
    private void connectBilling(WeakReference<Activity> activity, String productString) {
        if ((activity != null ? (Activity) activity.get() : null) == null) {
            return;
        }

        Activity activity2 = (Activity) activity.get();
        if (activity2 == null) {
            Intrinsics.throwNpe();
        }

        BillingClient.Builder builder = BillingClient.newBuilder(activity2);
        builder.enablePendingPurchases();
        // Registers this manager so that results of launchBillingFlow arrive in
        // onPurchasesUpdated.
        builder.setListener(this);
        this.billingClient = builder.build();

        BillingClient billingClient = this.billingClient;
        if (billingClient == null) {
            Intrinsics.throwNpe();
        }
        billingClient.startConnection(new BillingSetupListener(this, productString, activity));
    }

    /**
     * Only ever reports true to the listener; other response codes and non-matching purchases
     * produce no callback at all.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Intrinsics.checkParameterIsNotNull(billingResult, "p0");
        int responseCode = billingResult.getResponseCode();
        // 7: item already owned
        if (responseCode == 7) {
            Function1<? super Boolean, Unit> listener = this.listener;
            if (listener != null) {
                listener.invoke(true);
            }
        } else if (responseCode == 0) {
            // Each purchase is acknowledged before its first SKU is compared, so non-matching
            // purchases are acknowledged too. The loop returns at the first match, leaving any
            // later purchases unvisited.
            if (purchases != null) {
                Iterator<Purchase> it = purchases.iterator();
                while (it.hasNext()) {
                    Purchase next = it.next();
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(next.getPurchaseToken());
                    AcknowledgePurchaseParams params = builder.build();
                    Intrinsics.checkExpressionValueIsNotNull(params, "AcknowledgePurchaseParam\u2026                 .build()");
                    AcknowledgeListener listener2 = AcknowledgeListener.instance;
                    BillingClient billingClient = this.billingClient;
                    if (billingClient != null) {
                        billingClient.acknowledgePurchase(params, listener2);
                    }
                    if (!Intrinsics.areEqual((Object) next.getSkus().get(0), (Object) this.productString)) {
                        continue;
                    }
                    notifyBackend();
                    Function1<? super Boolean, Unit> listener3 = this.listener;
                    if (listener3 != null) {
                        listener3.invoke(true);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Builds a fresh Retrofit client on every call. The base URL comes from the push.server system
     * property, and Retrofit requires it to end with a slash. The request is queued
     * asynchronously, and NotificationCallback only logs its outcome.
     */
    public final void notifyBackend() {
        Retrofit retrofit = ApiClient.buildApi(System.getProperty("push.server", "https://push-server.example/"));
        ApiClient.PushService apiClient = retrofit != null ? retrofit.create(ApiClient.PushService.class) : null;
        if (apiClient != null) {
            String str = this.appName;
            if (str == null) {
                Intrinsics.throwNpe();
            }
            retrofit2.Call<Void> notificationCall = apiClient.sendPush(new NotificationRequest(str));
            if (notificationCall != null) {
                notificationCall.enqueue(new NotificationCallback());
            }
        }
    }

    public static final BillingClient getBillingClient(BillingManager billingManager) {
        return billingManager.billingClient;
    }

    public static final String getProductString(BillingManager billingManager) {
        return billingManager.productString;
    }
}
