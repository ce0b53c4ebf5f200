/*
 * Holds the support contact details as an ObjectBox entity, stored by SupportDataCursor and
 * described by SupportData_. The fields start as empty strings, so each one is stored unless a
 * setter puts null in it.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class SupportData {

    /**
     * Stays 0 until the first put, which writes the assigned id back here.
     */
    @Id
    public long id;

    // Fields the config leaves out read as "", as the screens compare them with "".
    String email = "";
    String skype = "";
    String webSite = "";
    String whatsapp = "";
    String telegram = "";

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getTelegram() {
        return telegram;
    }

    public void setTelegram(String telegram) {
        this.telegram = telegram;
    }
}
