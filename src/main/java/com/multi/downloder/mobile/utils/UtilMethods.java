/*
 * Static helpers used across the app. They gate debug logging on Config.SHOW_LOGS, show and hide
 * the soft keyboard, and decode the splash picture kept by ObjectBoxController. They also check
 * and install APK files and format pixels, times and sizes. None keeps state between calls.
 */
package com.multi.downloder.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.multi.downloder.mobile.database.ObjectBoxController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilMethods {

    /**
     * Logs at debug level only while Config.SHOW_LOGS is true; otherwise the message is dropped.
     */
    public static void LogMethod(String tag, String msg) {
        if (Config.SHOW_LOGS) {
            Log.d(tag, msg);
        }
    }

    public static void hideKeyboardFromFragment(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The splash picture stored by the launch, or null when none is stored or it does not decode.
     */
    public static Bitmap getBitmapFromDataBase(Context context, String name) {
        byte[] bytes = ObjectBoxController.getSplashBitmap();
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The package name of the APK at path when that package is installed, else null.
     */
    public static String appInstalledOrNotFromFilepath(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        // Reads the package name out of the APK file itself; a missing file or one that is not a
        // valid package gives null here.
        PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
        if (archive == null) {
            return null;
        }
        try {
            // Only the outcome of this lookup matters: it succeeds when that package is installed
            // and throws NameNotFoundException when it is not.
            pm.getPackageInfo(archive.packageName, 0);
            return archive.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int convertDpToPixel(int dp, Context context) {
        // Scales by the screen density and truncates: at a density of 1.5, 7 dp gives 10.5, which
        // the cast cuts to 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getTimeFromMilli(long millis) {
        // Formats in the device's default locale and time zone, and builds a new formatter on each
        // call.
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String convertByteToMB(long bytes) {
        // Divides by 1,048,576 and rounds to two places with a dot as separator: 1,572,864 bytes
        // gives "1.50 MB" and 1,000 bytes gives "0.00 MB".
        return String.format(Locale.US, "%.2f MB", bytes / (1024f * 1024f));
    }
}
