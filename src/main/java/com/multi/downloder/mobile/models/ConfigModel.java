/*
 * ObjectBox entity for one configuration record. It holds three strings, to-one relations to a
 * VersionData, AboutData, SupportData, Announcement and AppManage, and to-many lists of
 * Announcement and AppManage. The constructor binds every relation field to this object so the
 * store can load and save links. The to-many setters copy into those bound lists, while the to-one
 * setters swap the relation object itself.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;

@Entity
public class ConfigModel {

    @Id
    public long id;
    private String splashScreen;
    private String app_url;
    private String announcement_url;
    public ToOne<VersionData> versionData;
    private ToOne<AboutData> aboutData;
    private ToOne<SupportData> supportData;
    private ToOne<Announcement> announcement;
    private ToOne<AppManage> appManage;
    /**
     * Declared as List but holds the ToMany created in the constructor, since the setter copies
     * into it rather than reassigning.
     */
    private List<Announcement> announcementArray;
    private List<AppManage> appManageArray;
    /**
     * ObjectBox sets this field by name so the relations can reach the store; transient keeps it
     * out of Java serialization.
     */
    transient BoxStore __boxStore;

    public  ConfigModel(){
        // Each relation is created against this instance and its relation info in ConfigModel_, so
        // a fresh object already has empty, usable relations.
        appManageArray = new ToMany<>(this, ConfigModel_.appManageArray);
        announcementArray = new ToMany<>(this, ConfigModel_.announcementArray);
        appManage = new ToOne<>(this, ConfigModel_.appManage);
        announcement = new ToOne<>(this, ConfigModel_.announcement);
        supportData = new ToOne<>(this, ConfigModel_.supportData);
        aboutData = new ToOne<>(this, ConfigModel_.aboutData);
        versionData = new ToOne<>(this, ConfigModel_.versionData);
    }
public long getId() {
    return id;
}

public void setId(long id) {
    this.id = id;
}

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getAnnouncement_url(){ return announcement_url; }

    public void setAnnouncement_url(String announcement_url){ this.announcement_url = announcement_url; }

    public List<Announcement> getAnnouncementArray() {
        return announcementArray;
    }

    public void setAnnouncementArray(ArrayList<Announcement> announcementArray) {
        // The ToMany is filled, not replaced, so that put stores the links.
        this.announcementArray.clear();
        this.announcementArray.addAll(announcementArray);
    }

    public List<AppManage> getAppManageArray() {
        return appManageArray;
    }

    public void setAppManageArray(ArrayList<AppManage> appManageArray) {
        // Same copy-in pattern as setAnnouncementArray; the caller's list itself is not kept.
        this.appManageArray.clear();
        this.appManageArray.addAll(appManageArray);
    }

    public String getSplashScreen() {
        return splashScreen;
    }

    public void setSplashScreen(String splashScreen) {
        this.splashScreen = splashScreen;
    }

    public ToOne<VersionData> getVersionData() {
        return versionData;
    }

    public void setVersionData(ToOne<VersionData> versionData) {
        this.versionData = versionData;
    }

    public ToOne<AboutData> getAboutData() {
        return aboutData;
    }

    public void setAboutData(ToOne<AboutData> aboutData) {
        this.aboutData = aboutData;
    }

    public ToOne<SupportData> getSupportData() {
        return supportData;
    }

    public void setSupportData(ToOne<SupportData> supportData) {
        this.supportData = supportData;
    }

    public ToOne<Announcement> getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(ToOne<Announcement> announcement) {
        this.announcement = announcement;
    }

    public ToOne<AppManage> getAppManage() {
        return appManage;
    }

    public void setAppManage(ToOne<AppManage> appManage) {
        this.appManage = appManage;
    }

    @Override
    public String toString() {
        // Relations print through their own toString, so the output shows the relation objects and
        // not necessarily the loaded targets.
        return "ConfigModel{" +
                "id=" + id +
                ", splashScreen='" + splashScreen + '\'' +
                ", app_url='" + app_url + '\'' +
                ", announcement_url='" + announcement_url + '\'' +
                ", versionData=" + versionData +
                ", aboutData=" + aboutData +
                ", supportData=" + supportData +
                ", announcement=" + announcement +
                ", appManage=" + appManage +
                ", announcementArray=" + announcementArray +
                ", appManageArray=" + appManageArray +
                '}';
    }
}
