/*
 * Checks and requests runtime permissions for one activity and reads back the system's answer.
 * isPermissionsGranted requests only the missing permissions under REQUEST_CODE; the activity must
 * pass the result to onRequestPermissionsResult, which calls the granted or denied callback or
 * first offers the decline dialog.
 */
package com.multi.downloder.mobile.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions for one activity. The answer reaches that activity's
 * onRequestPermissionsResult with REQUEST_CODE, which hands it back here.
 */
public class RuntimePermissionClass {

    /**
     * Fixed request code, so the result handler can ignore answers to other requests.
     */
    public static final int REQUEST_CODE = 1001;

    private final Activity mActivity;

    public interface onPermissionResult {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private RuntimePermissionClass(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds a new instance on every call; it holds only the activity, so any instance can handle
     * the answer.
     */
    public static RuntimePermissionClass getInstance(Activity activity) {
        return new RuntimePermissionClass(activity);
    }

    /**
     * True when all are granted; otherwise asks for the missing ones and returns false.
     */
    public boolean isPermissionsGranted(String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        // For example, asking for two permissions when one is already granted requests only the
        // other.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous; the answer comes later through the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /**
     * With askAgain, a refusal first shows the decline dialog: Yes asks again, No reports it.
     */
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults,
                                           boolean askAgain, final onPermissionResult listener) {
        // Answers to other request codes are ignored and no callback runs.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a refusal.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single denied entry makes the whole request count as refused.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else if (askAgain) {
            CustomDialogs.onDeclinePermissionDialog(mActivity, new CustomInterface.permissionDeclineListener() {
                @Override
                public void onYes(Dialog dialog) {
                    // The same full list is requested again, so the answer returns through the
                    // activity and no listener call happens here.
                    isPermissionsGranted(permissions);
                }

                @Override
                public void onNo(Dialog dialog) {
                    listener.onPermissionDenied();
                }
            });
        } else {
            listener.onPermissionDenied();
        }
    }
}
