/*
 * Holds the running Application in a static field so other code can reach the application context
 * and one shared MyPreferenceManager. onCreate stores that instance and calls
 * ObjectBoxController.init before any screen runs, so the static getters and the database are only
 * ready after it.
 */
package com.multi.downloder.mobile;

import android.app.Application;
import android.content.Context;

import com.multi.downloder.mobile.common.MyPreferenceManager;
import com.multi.downloder.mobile.database.ObjectBoxController;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    private MyPreferenceManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ObjectBoxController.init(this);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * Created on the first call and reused on later calls; the check is not synchronized.
     */
    public MyPreferenceManager getPrefManager() {
        if (pref == null) {
            pref = new MyPreferenceManager(this);
        }
        return pref;
    }
}
