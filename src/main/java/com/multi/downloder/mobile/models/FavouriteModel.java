/*
 * ObjectBox entity for one favourite page, a name and a URL. It extends BaseModel so it can share
 * the BaseModel-typed list of FavouriteAdapter, which casts it back.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class FavouriteModel extends BaseModel {

    /**
     * 0 until the first put, when ObjectBox assigns the id.
     */
    @Id
    public long id;

    String name;
    String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
