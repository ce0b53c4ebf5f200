/*
 * Keeps one static Google Play billing processor and turns its callbacks into two global flags,
 * UtilConstants.showAds and UtilConstants.is_subscribed. initInAppPurchase must run first; until
 * it does, buySubscription and purchase do nothing and handleActivityResult returns true. Once
 * billing is initialized, owned purchases are reloaded and the flags follow whether the configured
 * subscription is auto-renewing. A completed purchase marks the user as subscribed and any billing
 * error resets that. Purchase results must be passed back through handleActivityResult, and
 * releaseInApp ends the processor.
 */
package com.multi.downloder.mobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.multi.downloder.mobile.utils.UtilConstants;
import com.multi.downloder.mobile.utils.UtilMethods;

public class InAppPurchaseClass {
    Context mContext;

    public InAppPurchaseClass(Context context){
        mContext = context;
    }

    /**
     * Shared by all the static methods and null until initInAppPurchase assigns it.
     */
    private static BillingProcessor bp;

    private static BillingProcessor.IBillingHandler billingListener = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
            UtilMethods.LogMethod("inappPurchase1234_", "onProductPurchased");
            UtilMethods.LogMethod("inappPurchase1234_productId", productId);
            UtilMethods.LogMethod("inappPurchase1234_TransactionDetails", String.valueOf(details));
            // Any purchased product id switches ads off, not only the subscription id.
            UtilConstants.showAds = false;
            UtilConstants.is_subscribed = true;
        }

        @Override
        public void onPurchaseHistoryRestored() {
            UtilMethods.LogMethod("inappPurchase1234_", "onPurchaseHistoryRestored");
        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {
            UtilMethods.LogMethod("inappPurchase1234_", "onBillingError");
            UtilMethods.LogMethod("inappPurchase1234_errorCode",  String.valueOf(errorCode));
            UtilMethods.LogMethod("inappPurchase1234_error",  String.valueOf(error));
            // Every error code resets both flags to unsubscribed, even if an earlier check had
            // found an active subscription.
            UtilConstants.showAds = true;
            UtilConstants.is_subscribed = false;
        }

        @Override
        public void onBillingInitialized() {
            UtilMethods.LogMethod("inappPurchase1234_", "onBillingInitialized");

            // Reads the static bp, so this callback relies on initInAppPurchase having assigned it
            // before initialization completes.
            boolean loadOwnedPurchasesFromGoogle = bp.loadOwnedPurchasesFromGoogle();

            if (loadOwnedPurchasesFromGoogle) {
                TransactionDetails subscriptionTransactionDetails  = bp.getSubscriptionTransactionDetails(UtilConstants.android_sub_product_id);

                if (subscriptionTransactionDetails != null) {

                    // A subscription that exists but no longer auto-renews is treated as not
                    // subscribed.
                    boolean autoRenewing = subscriptionTransactionDetails.purchaseInfo.purchaseData.autoRenewing;

                    if (autoRenewing){
                        UtilConstants.showAds = false;
                        UtilConstants.is_subscribed = true;
                    }else {
                        UtilConstants.showAds = true;
                        UtilConstants.is_subscribed = false;
                    }
                }else {
                    UtilConstants.showAds = true;
                    UtilConstants.is_subscribed = false;
                }

            }else {
                UtilConstants.showAds = true;
                UtilConstants.is_subscribed = false;
            }

        }
    };


    public static void initInAppPurchase(Context context, String key){
        // Replaces any processor already held in bp.
        bp = new BillingProcessor(context, key, billingListener);
        bp.initialize();
    }

    public static void buySubscription(Context context, String product_id){
        // The context must be an Activity because it is cast for the subscribe flow; a missing
        // processor or a null product id makes the call do nothing silently.
        if (BillingProcessor.isIabServiceAvailable(context)) {
            UtilMethods.LogMethod("inappPurchase1234_bp", String.valueOf(bp));
            if (bp != null){
                if (product_id != null){
                    bp.subscribe((Activity) context,product_id);
                }

            }
        }else {
            Toast.makeText(context, "Please make sure you have updated version of Google Play Store.", Toast.LENGTH_LONG).show();
        }
    }

    public static void purchase(Context context, String product_id){
        // Same preconditions as buySubscription, but starts a one-time purchase flow.
        if (BillingProcessor.isIabServiceAvailable(context)) {
            UtilMethods.LogMethod("inappPurchase1234_bp", String.valueOf(bp));
            if (bp != null){
                if (product_id != null){
                    bp.purchase((Activity) context,product_id);
                }

            }
        }else {
            Toast.makeText(context, "Please make sure you have updated version of Google Play Store.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns whether the processor consumed this activity result; with no processor it returns
     * true, as if the result had been handled.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        if(bp != null){
            return bp.handleActivityResult(requestCode,resultCode, data);
        }
        return true;
    }

    public static void releaseInApp(){
        if (bp != null){
            bp.release();
        }
    }

    /**
     * May return null before initInAppPurchase has run.
     */
    public static BillingProcessor getBillingInstance(){
        return bp;
    }
}
