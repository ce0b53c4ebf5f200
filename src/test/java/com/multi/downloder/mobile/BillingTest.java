/*
 * When the billing service cannot be bound, purchase and subscription attempts must only show the
 * Play Store toast, and the app must stay unpaid with ads on. The Amazon purchase path must also
 * leave it unsubscribed.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.multi.downloder.mobile.common.InAppPurchaseAmazonClass;
import com.multi.downloder.mobile.common.InAppPurchaseClass;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(AppRunner.class)
public class BillingTest {

    @Test
    public void withoutABillingServicePurchasesStayUnpaid() {
        // Makes binding to the Play billing service fail, so the purchase code never gets a
        // connection.
        shadowOf(MyApplication.getInstance()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        MainActivity activity = MainScreensTest.start();
        InAppPurchaseClass.initInAppPurchase(activity, Config.PURCHASE_LICENCE_KEY_GOOGLE);
        InAppPurchaseClass.purchase(activity, "remove_ads");
        assertEquals("Please make sure you have updated version of Google Play Store.", ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next assertion prove that buySubscription shows its own
        // message, not the leftover one.
        ShadowToast.reset();
        InAppPurchaseClass.buySubscription(activity, "remove_ads");
        assertEquals("Please make sure you have updated version of Google Play Store.", ShadowToast.getTextOfLatestToast());
        // Runs queued work so any late billing callback would have changed the flags before they
        // are checked.
        MainScreensTest.idle();
        assertFalse(UtilConstants.is_subscribed);
        assertTrue(UtilConstants.showAds);

        InAppPurchaseAmazonClass.initInAppPurchase(activity);
        InAppPurchaseAmazonClass.purchase(activity, "remove_ads");
        InAppPurchaseAmazonClass.getProductData(Collections.singleton("remove_ads"));
        MainScreensTest.idle();
        assertFalse(UtilConstants.is_subscribed);
    }
}
