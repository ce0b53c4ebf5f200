/*
 * Shared constants: Message.what codes passed between the client and SenderService, request_type
 * strings carried in the JSON sent between devices, the listener port and socket timeout, settings
 * labels and an HTML instruction text. Every value is a compile-time constant except
 * PERMISSION_LIST, whose array can be replaced or changed at run time.
 */
package com.multi.downloder.mobile.utils;

public class Config {
    public static String[] PERMISSION_LIST = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * SEND_FILES and MSG_ON_CANCEL go from the client to SenderService; MSG_ON_CANCEL is also sent
     * on to the peer as an action code.
     */
    public static final int SEND_FILES = 1;
    public static final int MSG_ON_CANCEL = 16;


    /**
     * Codes 11 to 15 sit apart from 1 and 16, so every code used as Message.what here is distinct.
     */
    public static final int MSG_DOWNLOAD_FILE = 11;
    public static final int MSG_ON_DOWNLOAD_STARTED = 12;
    public static final int MSG_ON_PERCENTAGE_UPDATE = 13;
    public static final int MSG_ON_SUCCESS = 14;
    public static final int MSG_ON_FAILURE = 15;

    public static final boolean SHOW_LOGS = false;


    public static final String KEY_REMOTE_PACKAGE_NAME = "pname_phone";
    public static final String PURCHASE_LICENCE_KEY_GOOGLE = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static final String SETTINGS_ABOUT_US = "About us";
    public static final String SETTINGS_SUPPORT_US = "Support us";
    public static final String SETTINGS_WEBSITE = "Web";
    public static final String SETTINGS_ANNOUNCEMENT = "Announcement";
    public static final String SETTINGS_PRIVACY_POLICY = "Privacy Policy";


    public static final String APP_TYPE_VENTURE = "Venture Loader";
    public static final String APP_TYPE_PURPLE = "Purple Downloader";

    public static final String INSTRUCTION_TEXT = "<HTML><body><ul>\n" +
                "<li><p> Download and install <b>\"Purple Downloader Application\"</b> From Google Play Store OR Amazon App Store.</p></li><br>\n" +
                "<li><p> Open Purple Downloader App on your TV.</p></li><br>\n" +
                "<li><p> Make sure your mobile and TV are connected in same WIFI.</p></li><br>\n" +
                "<li><p> Nevertheless, Device wouldn't find, Restart application on your TV.</p></li>\n" +
                "</ul>\n" +"</body>\n" + "</HTML>";

    /**
     * TCP port that SenderService's listener binds; binding fails if another socket already holds
     * it.
     */
    public static final int DEFAULT_PORT = 3666;
    /** How long a request on DEFAULT_PORT waits for the peer's answer, in milliseconds. */
    public static final int SOCKET_READ_TIMEOUT = 10000;
    /**
     * Kept as a string, unlike DEFAULT_PORT, so it must be parsed before use as a number.
     */
    public static final String DEFAULT_WEBSERVER_PORT = "9000";
    public static final String KEY_WEBSERVER_PORT = "webserver_port";
    public static final String REQUEST_DEVICE_INFO = "device_info";
    /**
     * request_type values in the JSON requests; requestedParamForMedia sends SEND_FILE and
     * requestedParamForController sends REQUEST_DIFFERENT_ACTIONS.
     */
    public static final String SEND_FILE = "send_file";
    public static final String SENDER_DEVICE_INFO = "sender_device_info";
    public static final String REQUEST_DIFFERENT_ACTIONS = "different_actions";



    public static final int UPDATE_BY_PLAYSTORE = 1;
    public static final int UPDATE_BY_APK = 2;
}
