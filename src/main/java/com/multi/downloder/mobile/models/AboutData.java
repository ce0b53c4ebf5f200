/*
 * ObjectBox entity holding the about-screen texts and contact handles. The id field is managed by
 * ObjectBox: 0 marks an object not yet stored, and put assigns the next id. Callers fill the
 * fields through the setters; a null passed in replaces the "" default, so those comparisons with
 * "" no longer match.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AboutData {

    /**
     * Left at 0 for a new object; ObjectBox writes the assigned id back into this field on put.
     */
    @Id
    public long id;

    // Fields the config leaves out read as "", as the screens compare them with "".
    String name = "";
    String description = "";
    String developed = "";
    String skype = "";
    String whatsapp = "";
    String telegram = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeveloped() {
        return developed;
    }

    public void setDeveloped(String developed) {
        this.developed = developed;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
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
