/*
 * Static helpers for screens: opening or installing a downloaded APK, adding and removing
 * favourites, reading the current Wi‑Fi name and IP, and showing long toasts. The favourite
 * changes run inside dialog callbacks, so storage changes only when the user confirms. Every
 * cancel or "no" handler does nothing.
 */
package com.multi.downloder.mobile.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.FavouriteModel;
import com.multi.downloder.mobile.models.WifiModel;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.io.File;

public class CommonMethods {


    /**
     * A null file does nothing. If the APK's package is already installed, that app is launched;
     * otherwise the APK is installed, with or without a confirmation dialog.
     */
    public static void installOrOpenApk(final Context mContext, final File fileLocation) {
        if (fileLocation != null) {
            // A non-null result is taken as the package name of an app already on the device.
            String packageName = UtilMethods.appInstalledOrNotFromFilepath(mContext, fileLocation.getAbsolutePath());
            if (packageName != null) {
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                // A package with no launch activity gives null, and then nothing happens. The cast
                // requires mContext to be an Activity.
                if (launchIntent != null) {
                    ((Activity) mContext).startActivityForResult(launchIntent, 1103);
                }
            } else {
                // The ask-before-install preference decides between showing the dialog and
                // installing at once.
                if (MyApplication.getInstance().getPrefManager().getAskBeforeInstall()) {

                    CustomDialogs.onInstallDialog(mContext, fileLocation.getName(), new CustomInterface.installListener() {
                        @Override
                        public void onInstall(Dialog dialog) {
                            UtilMethods.installApk(mContext, fileLocation);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }
                    });

                } else {
                    UtilMethods.installApk(mContext, fileLocation);
                }
            }
        }
    }


    public static void addFavourite(final Context mContext, final String name, final String url) {
        CustomDialogs.onAddFavouriteDialog(mContext, name, url, new CustomInterface.onAddFavouriteListener() {
            @Override
            public void onSave(Dialog dialog, String name, String link) {
                // The callback's name and link shadow the method's parameters, so the stored
                // favourite uses the values the dialog returns, not the ones passed in.
                FavouriteModel mFavouriteModel = new FavouriteModel();
                mFavouriteModel.setName(name);
                mFavouriteModel.setUrl(link);
                ObjectBoxController.addFavourites(mFavouriteModel);
                Toast.makeText(mContext, "Marked as a Favourite", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }

        });
    }


    public static void removeFavourite(final Context mContext, final String name, final String url, String ext) {
        // The dialog shows name plus ext, but the removal below matches on name and url only.
        CustomDialogs.onDeleteDialog(mContext, name + ext, new CustomInterface.deleteListener() {
            @Override
            public void onYes(Dialog dialog) {
                ObjectBoxController.removeFavourites(name, url);
                Toast.makeText(mContext, "Removed Successfully", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNo(Dialog dialog) {
            }
        });
    }


    public static WifiModel getCurrentWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();

        // Stays null when there is no connection info or the SSID is empty, so callers must check
        // for null.
        WifiModel mModel = null;
        if (connectionInfo != null) {
            if (!TextUtils.isEmpty(connectionInfo.getSSID())) {
                mModel = new WifiModel();
                mModel.setSsid(connectionInfo.getSSID());
                int ipAddress = connectionInfo.getIpAddress();
                // The IP is stored little-endian; print its bytes lowest first
                mModel.setIpAddress(String.format("%d.%d.%d.%d", (ipAddress & 0xff),
                        (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)));
            }
        }
        return mModel;
    }


    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
