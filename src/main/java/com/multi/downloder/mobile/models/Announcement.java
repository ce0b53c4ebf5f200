/*
 * ObjectBox entity for one announcement's title and message, shown as a two-line row by
 * AnnouncementAdapter.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Announcement {

    @Id
    public long id;

    /**
     * Has no default, so an unset value is null and shows as an empty line.
     */
    String title;
    String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
