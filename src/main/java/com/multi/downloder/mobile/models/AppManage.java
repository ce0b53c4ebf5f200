/*
 * ObjectBox entity for one app entry of the config: version, name, apk URL, status and icon.
 * HomeFragment lists the name and version and opens apkUrl on a tap.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AppManage {

    @Id
    public long id;

    /**
     * versionCode, Status and icon have setters but no getters in this class, so nothing here
     * reads them back.
     */
    String versionCode;
    String versionName;
    String appName;
    /**
     * The link a tap hands to the browser tab.
     */
    String apkUrl;
    String Status;
    String icon;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
