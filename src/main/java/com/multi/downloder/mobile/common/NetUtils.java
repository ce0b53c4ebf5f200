/*
 * Publishes local files to other devices on the Wi-Fi network by running one NanoHTTPDServer and
 * turning file paths into URLs on it. startServerAndGetUrl is the entry point: it starts the
 * server if needed through startWebserver, encodes the path with filterPath, and prefixes it with
 * getIpAndPortUrl. getIpAndPortUrl combines the Wi-Fi IP from getIPAddress with the port stored in
 * default SharedPreferences. The static webserver field is the one server instance shared by all
 * calls. getFileNameFromUrl works the other way, pulling a readable file name out of such a URL.
 */
package com.multi.downloder.mobile.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.net.URLEncoder;

public class NetUtils {
    private static final String TAG = "NetUtils";


    public  final static int DEFAULT_BUFFER = 160000000 + 7790604;

    /**
     * Held statically so repeated calls reuse the running server instead of binding the port
     * again; it is replaced only when null or not started.
     */
    private static NanoHTTPDServer webserver;



    /** Get Devices IP Address */
    public static String getIPAddress() {
        // Stays an empty string when the Wi-Fi service or its connection info throws, and the URL
        // then has no host.
        String result = "";
        try {
            WifiManager wm = (WifiManager) MyApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            result = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        } catch (Exception ex) {
        }
        return result;
    }


    /**
     * Get Server Port
     */
    public static int getPort(Context context) {
        // Reads the preference through the application context, not the context argument; a stored
        // value that is not an integer makes Integer.valueOf throw NumberFormatException to the
        // caller.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        int portNumber = 0;
            portNumber = Integer.valueOf(sp.getString(Config.KEY_WEBSERVER_PORT, Config.DEFAULT_WEBSERVER_PORT));

        return portNumber;
    }


    /**
     * Get Device Ip And Port Local Url
     */
    public static String getIpAndPortUrl(Context context){
        String ip = getIPAddress();
        int port = getPort(context);
        String ipAndPort = "http://" + ip + ":" + port;
        return ipAndPort;
    }


    /**
     * Start Webserver
     */
    public static void startWebserver(Context context) {
        int port = getPort(context);
        try {
            if (webserver == null || !webserver.wasStarted()) {
                webserver = new NanoHTTPDServer(getPort(context));
                webserver.start();
            }

            // Logged on every path without an exception, including when a started server already
            // existed. A failed start leaves webserver pointing at the unstarted instance, so the
            // next call builds a new one.
            UtilMethods.LogMethod(TAG, "Server stated");
        } catch (Exception e) {
            UtilMethods.LogMethod(TAG, "Server stat failed on port:" + port + " / " + e);
            if (e.getMessage() != null && e.getMessage().contains("already in use")) {

            }
        }
    }


    /**
     * Get Local urL
     */
    public static String startServerAndGetUrl(Context context, String filePath) {
        UtilMethods.LogMethod("path2311_",String.valueOf(filePath));
        if (filePath != null && (!filePath.startsWith("http://") && !filePath.startsWith("https://"))) {
            startWebserver(context);
            String file = filterPath(filePath);
            String url = getIpAndPortUrl(context) + "/" + file;
            UtilMethods.LogMethod(TAG, "Server url=" + url);
            return url;
        } else {
            return filePath;
        }
    }

    public static String getFileNameFromUrl(String filePath){
        String fileName = filePath;
            UtilMethods.LogMethod(TAG, "getFileNameFromUrl: " + filePath);
        try{
            String splitChar = "/";
            // Encoded URLs use "%2F" for every slash, so the split switches to it. With no
            // separator found, lastIndexOf gives -1, the start index becomes 0 and the whole
            // string is kept.
            if(filePath.contains("%2F")){
                splitChar = "%2F";
            }
            // For a path ending in "a%2Fmy-file-.mp4", the tail "my-file-.mp4" ends up as "my
            // file.mp4" after the replacements below.
            fileName = filePath.substring(filePath.lastIndexOf(splitChar) + splitChar.length(), filePath.length());
            fileName = Uri.decode(fileName);
            // for cases like 'file-.mp4' or 'file+name'
            fileName = fileName.replace("-.",".")
                    .replace("+"," ")
                    .replace("-"," ");
        }
        catch (Exception e){
            // A null path throws inside the try, so null is returned as given.
            Log.e(TAG, "Error at getFileNameFromUrl", e);
            return filePath;
        }
        return fileName;
    }


    /**
     * Strip the file scheme and URL-encode the path
     */
    private static String filterPath(String path) {
        if (path == null) {
            return null;
        }

        String filteredPath = path.replace("file:///", "");
        filteredPath = filteredPath.replace("file://", "");
        try {
            // URLEncoder turns every "/" into "%2F" and spaces into "+", so the space and
            // leading-slash steps below change the string only if encoding threw.
            filteredPath = URLEncoder.encode(filteredPath, "UTF-8");
            UtilMethods.LogMethod(TAG,"After URLEncoder = "+filteredPath);
        } catch (Exception e) {
            UtilMethods.LogMethod(TAG,"Error in URLEncoder");
        }

        filteredPath = filteredPath.replace(" ", "%20");
        if (filteredPath.startsWith("/")) {
            filteredPath = filteredPath.replaceFirst("/", "");
        }

        return filteredPath;
    }

}
