/*
 * A plain holder pairing a Wi-Fi network name with an IP address string; both stay null until set.
 */
package com.multi.downloder.mobile.models;

public class WifiModel {

    private String ssid;
    private String ipAddress;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
