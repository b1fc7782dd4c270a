// Stand-in for Google Play Billing's BillingClient. Google Play is not on this host: the client never
// becomes ready and every call answers BILLING_UNAVAILABLE, so nothing is ever bought (unpaid). Only
// a test's own call can report a purchase: handOverOwned makes the purchase query answer with it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
        private ProductType() {}
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
        private SkuType() {}
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        private FeatureType() {}
    }

    public static final class Builder {
        private Builder() {}

        /** Nothing is ever bought here, so the listener is never called and not kept. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private static final java.util.List<Purchase> owned = new java.util.ArrayList<>();

    /** A test's own call: the account owns this purchase, and the purchase query reports it. */
    public static void handOverOwned(Purchase purchase) {
        owned.add(purchase);
    }

    private BillingClient() {
    }

    public boolean isReady() {
        return false;
    }

    /** The setup finishes (on the main thread, as Play's does) with BILLING_UNAVAILABLE. */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(BillingResult.unavailable()));
    }

    public BillingResult isFeatureSupported(String feature) {
        return BillingResult.unavailable();
    }

    /** No purchase screen opens; the purchase listener hears nothing. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return BillingResult.unavailable();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(BillingResult.unavailable()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        main.post(() -> responseListener.onSkuDetailsResponse(BillingResult.unavailable(), null));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        main.post(() -> responseListener.onProductDetailsResponse(BillingResult.unavailable(), Collections.emptyList()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (owned.isEmpty()) {
            main.post(() -> responseListener.onQueryPurchasesResponse(BillingResult.unavailable(), Collections.emptyList()));
        } else {
            java.util.List<Purchase> list = new java.util.ArrayList<>(owned);
            main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
        }
    }
}
