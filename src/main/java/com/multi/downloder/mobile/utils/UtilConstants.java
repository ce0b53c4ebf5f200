/*
 * Process-wide mutable state shared through static fields; SenderService reads connectableDevice
 * for every outgoing request and sends nothing while it is null.
 */
package com.multi.downloder.mobile.utils;

import android.os.Messenger;

import com.multi.downloder.mobile.models.ConnectableDevice;

public class UtilConstants {

    public static Messenger activityToServiceMessenger;
    public static Messenger serverToActivityMessenger;
    public static ConnectableDevice connectableDevice;
    public static boolean showAds = true;
    public static String android_sub_product_id = "";
    public static boolean is_subscribed = false;

}
