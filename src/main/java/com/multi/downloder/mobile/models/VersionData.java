/*
 * Holds app version details as an ObjectBox entity, stored by VersionDataCursor and described by
 * VersionData_. It has only setters, and its string fields start as null.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class VersionData {

    /**
     * Left at 0 until the first put writes the assigned id back.
     */
    @Id
    public long id;

    /**
     * A field that is never set stays null, and VersionDataCursor then leaves it out of the stored
     * object.
     */
    String versionName;
    String versionCode;
    String versionStatus;
    String versionForceUpdate;
    String versionUpdateMsg;
    String versionDownloadUrl;
    String versionDownloadUrlApk;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionStatus(String versionStatus) {
        this.versionStatus = versionStatus;
    }

    public void setVersionForceUpdate(String versionForceUpdate) {
        this.versionForceUpdate = versionForceUpdate;
    }

    public void setVersionUpdateMsg(String versionUpdateMsg) {
        this.versionUpdateMsg = versionUpdateMsg;
    }

    public void setVersionDownloadUrl(String versionDownloadUrl) {
        this.versionDownloadUrl = versionDownloadUrl;
    }

    public void setVersionDownloadUrlApk(String versionDownloadUrlApk) {
        this.versionDownloadUrlApk = versionDownloadUrlApk;
    }
}
