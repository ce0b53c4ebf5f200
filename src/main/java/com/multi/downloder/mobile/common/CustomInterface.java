/*
 * Declares the callback interfaces through which CustomDialogs hands each button press back to its
 * caller. Most methods take the Dialog that raised them, so the receiver still has a handle to it,
 * even though that dialog is either about to close or already dismissed.
 */
package com.multi.downloder.mobile.common;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomInterface {
    /**
     * onDialogShown is called before the dialog appears and gives the caller the progress bar and
     * label to update; onCancel fires only from the cancel button.
     */
    public interface percentageProgressBarListener {
        void onDialogShown(Dialog dialog, ProgressBar progressBar, TextView textProgressPercentage);
        void onCancel(Dialog dialog);
    }

    public interface loadFragmentListener {
        void onLoad(String fragmentName, String url);
    }

    public interface customBaseViewListener {
        void goToSelectedFragment(String key);
    }

    public interface permissionDeclineListener {
        void onYes(Dialog dialog);
        void onNo(Dialog dialog);
    }

    public interface deleteListener {
        void onYes(Dialog dialog);
        void onNo(Dialog dialog);
    }

    public interface installListener {
        void onCancel(Dialog dialog);
        void onInstall(Dialog dialog);
    }
    public interface instructionListener {
        void onGotIt(Dialog dialog);
    }
    public interface openBrowserListener {
        void onCancel(Dialog dialog);
        void onBrowserOpen(Dialog dialog);
    }

    public interface optionToSendListener {
        void onFromDownloadedFile(Dialog dialog);
        void onFromStorage(Dialog dialog);
        void onDisconnect(Dialog dialog);
        void onCancel(Dialog dialog);
    }

    public interface onAddFavouriteListener{
        void onCancel(Dialog dialog);
        /**
         * name and url arrive exactly as typed, untrimmed, and only after both have passed the
         * form's checks.
         */
        void onSave(Dialog dialog,String name, String url);
    }
    public interface onWifiDisconnectedListener{
        void onCancel(Dialog dialog);
        void onWifiTurnOn(Dialog dialog);
    }

    public interface onNoDeviceFoundListener{
        void onCancel(Dialog dialog);
        /**
         * onRetry is raised by the go-to-settings text, and onCancel by the skip text.
         */
        void onRetry(Dialog dialog);
    }

    /**
     * onCancel takes no arguments, unlike the Dialog-based callbacks around it.
     */
    public interface onCancelUpdateListener{
        void onCancel();
    }

    public interface versionUpdateInterface{
         void onUpdate(Dialog dialog);
         void onRemindMe(Dialog dialog);
    }
    public interface updateByListener{
        /**
         * Not called when the dialog is closed by a back press or an outside touch, since that
         * dialog stays cancelable.
         */
        void onCancelClick(Dialog dialog);
        /**
         * update_type is Config.UPDATE_BY_PLAYSTORE or Config.UPDATE_BY_APK, as picked in the dialog.
         */
        void updateBy(Dialog dialog, int update_type);
    }
}
