/*
 * Wraps the Amazon In-App Purchasing service with one static listener that logs every callback and
 * confirms fulfillment of successful purchases. initInAppPurchase must register the listener
 * before purchase or getProductData are called, because the service delivers their outcomes only
 * to that listener's callbacks. The listener keeps no state: it reports receipts as fulfilled
 * straight away, records nothing locally and passes no result back to callers.
 */
package com.multi.downloder.mobile.common;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.util.HashSet;
import java.util.Set;

public class InAppPurchaseAmazonClass {
    private static final String TAG = "InAppPurchaseAmazonClass";
    Context mContext;

    public InAppPurchaseAmazonClass(Context context){
        mContext = context;
    }

    /**
     * Static, so every caller shares one instance; each initInAppPurchase call registers this same
     * object.
     */
    private static PurchasingListener purchasingListener  = new PurchasingListener() {

        @Override
        public void onUserDataResponse(UserDataResponse response) {
            final UserDataResponse.RequestStatus status = response.getRequestStatus();
            UtilMethods.LogMethod(TAG, "onGetUserDataResponse: requestId (" + response.getRequestId()
                    + ") userIdRequestStatus: "
                    + status + ")");

            // A successful response is only logged; the user id and marketplace are not stored.
            switch (status) {
                case SUCCESSFUL:
                    UtilMethods.LogMethod(TAG, "onUserDataResponse: get user id (" + response.getUserData().getUserId()
                            + ", marketplace (" + response.getUserData().getMarketplace() + ") ");
                    break;

                case FAILED:
                case NOT_SUPPORTED:
                    UtilMethods.LogMethod(TAG, "onUserDataResponse failed, status code is " + status);
                    break;
            }
        }

        /*
         * This is the callback for product data.
         */
        @Override
        public void onProductDataResponse(ProductDataResponse response) {
            final ProductDataResponse.RequestStatus status = response.getRequestStatus();
            UtilMethods.LogMethod(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

            switch (status) {

                case SUCCESSFUL:
                    UtilMethods.LogMethod(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
                    // Only the count of unavailable SKUs is logged; the product details in the
                    // response are not read.
                    UtilMethods.LogMethod(TAG, "onProductDataResponse: " + response.getUnavailableSkus().size() + " unavailable skus");
                    break;

                case FAILED:
                case NOT_SUPPORTED:
                    UtilMethods.LogMethod(TAG, "onProductDataResponse: failed, should retry request");
                    break;
                default:
                    break;
            }
        }

        @Override
        /**
         * Callback for a purchase response.  We expect to receive a JSON representation of the receipt.
         */
        public void onPurchaseResponse(PurchaseResponse response) {
            // Request id and user id are gathered before the status switch because the log line
            // that precedes it includes both.
            final String requestId = response.getRequestId().toString();
            final String userId = response.getUserData().getUserId();
            final PurchaseResponse.RequestStatus status = response.getRequestStatus();
            UtilMethods.LogMethod(TAG, "onPurchaseResponse: requestId (" + requestId
                    + ") userId (" + userId
                    + ") purchaseRequestStatus ("
                    + status + ")");

            switch (status) {
                case SUCCESSFUL:

                    final Receipt receipt = response.getReceipt();
                    UtilMethods.LogMethod(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
                    // The receipt is reported FULFILLED as soon as the purchase succeeds, with no
                    // local record of the entitlement kept.
                    PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);

                    break;

                case ALREADY_PURCHASED:
                    UtilMethods.LogMethod(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");
                    break;
                case INVALID_SKU:
                    UtilMethods.LogMethod(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                    final Set<String> unavailableSkus = new HashSet<String>();
                    unavailableSkus.add(response.getReceipt().getSku());
                    break;

                case FAILED:
                case NOT_SUPPORTED:
                    UtilMethods.LogMethod(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
                    break;
                default:
                    break;
            }
        }

        @Override
        /**
         * Callback for an purchase updates response.  There will be 0..n purchase receipts in this response,
         * each of which is marked as fulfilled.
         */
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
            UtilMethods.LogMethod(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId()
                    + ") purchaseUpdatesResponseStatus ("
                    + response.getRequestStatus()
                    + ") userId ("
                    + response.getUserData().getUserId() + ")");

            switch (response.getRequestStatus()) {
                case SUCCESSFUL:

                    // Uses the same fulfillment call as onPurchaseResponse, so a receipt is
                    // reported the same way whichever callback delivers it.
                    for (final Receipt receipt : response.getReceipts()) {
                        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                    }

                    break;

                case FAILED:
                case NOT_SUPPORTED:
                    UtilMethods.LogMethod(TAG, "onProductDataResponse: failed, should retry request");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run before purchase or getProductData, since it registers the listener that receives
     * their results.
     */
    public static void initInAppPurchase(Context context) {
        PurchasingService.registerListener(context, purchasingListener);
    }

    /**
     * The context argument is not used; the SKU goes straight to the service and the outcome
     * arrives in onPurchaseResponse.
     */
    public static void purchase(Context context, String skuToPurchase){
        PurchasingService.purchase(skuToPurchase);
    }

    /**
     * Results come back in onProductDataResponse, which only logs them.
     */
    public static void getProductData(Set<String> skus){
        PurchasingService.getProductData(skus);
    }
}
