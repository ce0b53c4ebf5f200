/*
 * ObjectBox entity holding the about and support fields of the remote config under about_ and
 * support_ prefixes. Only support_web has a getter here, so the other values are written through
 * the setters but never read back in this class. Passing null to a setter replaces the "" default.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class RemoteModel {

    /**
     * 0 marks a new object; ObjectBox assigns the id on put.
     */
    @Id
    public long id;

    // Fields the config leaves out read as "", as the screens compare them with "".
    String about_name = "";
    String about_description = "";
    String about_developed = "";
    String about_skype = "";
    String about_whatsapp = "";
    String about_telegram = "";
    /**
     * The support_ fields below hold the support contacts, separate from the about_ fields above.
     */
    String support_email = "";
    String support_skype = "";
    String support_web = "";
    String support_whatsapp = "";
    String support_telegram = "";

    public void setAbout_name(String about_name) {
        this.about_name = about_name;
    }

    public void setAbout_description(String about_description) {
        this.about_description = about_description;
    }

    public void setAbout_developed(String about_developed) {
        this.about_developed = about_developed;
    }

    public void setAbout_skype(String about_skype) {
        this.about_skype = about_skype;
    }

    public void setAbout_whatsapp(String about_whatsapp) {
        this.about_whatsapp = about_whatsapp;
    }

    public void setAbout_telegram(String about_telegram) {
        this.about_telegram = about_telegram;
    }

    public void setSupport_email(String support_email) {
        this.support_email = support_email;
    }

    public void setSupport_skype(String support_skype) {
        this.support_skype = support_skype;
    }

    /**
     * The only getter, so support_web is the one value this class hands back.
     */
    public String getSupport_web() {
        return support_web;
    }

    public void setSupport_web(String support_web) {
        this.support_web = support_web;
    }

    public void setSupport_whatsapp(String support_whatsapp) {
        this.support_whatsapp = support_whatsapp;
    }

    public void setSupport_telegram(String support_telegram) {
        this.support_telegram = support_telegram;
    }
}
