/*
 * Reads and writes a few app settings as typed keys in one SharedPreferences file, and each getter
 * supplies its own default. Every setter goes through the single editor created in the constructor
 * and commits immediately, so the value has been written by the time the call returns.
 */
package com.multi.downloder.mobile.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.multi.downloder.mobile.R;

public class MyPreferenceManager {
    private String TAG = MyPreferenceManager.class.getSimpleName();
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "com.venture.loader.mobile_default";
    private static final String KEY_INSTRUCTION_DIALOG = "ask_for_instruction";
    private static final String KEY_JAVA_SCRIPT_ENABLE = "java_script_enable";
    private static final String KEY_ASK_BEFORE_INSTALL = "ask_before_install";
    private static final String KEY_ALWAYS_OPEN_WEB_BROWSER = "always_open_web_browser";
    private static final String KEY_FOLDER_PATH = "external_folder_path";
    private static final String KEY_APP_TYPE = "key_app_type";

    public MyPreferenceManager(Context context) {
        this._context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        this.editor = this.pref.edit();
    }

    public void setAlwaysOpenWebBrowser(boolean value) {
        this.editor.putBoolean(KEY_ALWAYS_OPEN_WEB_BROWSER, value);
        // commit writes synchronously; its boolean success result is ignored here and in the other
        // setters.
        this.editor.commit();
    }

    public boolean getAlwaysOpenWebBrowser() {
        // Defaults when a key is unset: open web browser true, ask before install false,
        // JavaScript true, instruction dialog true.
        return this.pref.getBoolean(KEY_ALWAYS_OPEN_WEB_BROWSER, true);
    }

    public void setAskBeforeInstall(boolean value) {
        this.editor.putBoolean(KEY_ASK_BEFORE_INSTALL, value);
        this.editor.commit();
    }

    public boolean getAskBeforeInstall() {
        return this.pref.getBoolean(KEY_ASK_BEFORE_INSTALL, false);
    }

    public void setJavaScriptEnabled(boolean value) {
        this.editor.putBoolean(KEY_JAVA_SCRIPT_ENABLE, value);
        this.editor.commit();
    }

    public boolean getJavaScriptEnabled() {
        return this.pref.getBoolean(KEY_JAVA_SCRIPT_ENABLE, true);
    }

    public void setShowInstructionDialog(boolean isShow) {
        this.editor.putBoolean(KEY_INSTRUCTION_DIALOG, isShow);
        this.editor.commit();
    }

    public boolean getShowInstructionDialog() {
        return this.pref.getBoolean(KEY_INSTRUCTION_DIALOG, true);
    }

    public void setFolderPath(String folderPath) {
        this.editor.putString(KEY_FOLDER_PATH, folderPath);
        this.editor.commit();
    }

    public String getFolderPath() {
        // An unset folder path defaults to the app_name string resource, looked up through the
        // stored context on each call.
        return this.pref.getString(KEY_FOLDER_PATH, this._context.getString(R.string.app_name));
    }

    public void setAppType(String appType) {
        this.editor.putString(KEY_APP_TYPE, appType);
        this.editor.commit();
    }

    public String getAppType() {
        // Null means no app type has been stored yet.
        return this.pref.getString(KEY_APP_TYPE, null);
    }

    public void clear() {
        // Removes every key in this preferences file, not only the keys named in this class.
        this.editor.clear();
        this.editor.commit();
    }
}
