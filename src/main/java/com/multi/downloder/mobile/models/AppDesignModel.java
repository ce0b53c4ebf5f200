/*
 * ObjectBox entity that stores a single byte array under a long id, which the store assigns on
 * put.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AppDesignModel {
    @Id
    public long id;

    byte[] splashByteArray;

    public byte[] getSplashByteArray() {
        return splashByteArray;
    }

    public void setSplashByteArray(byte[] splashByteArray) {
        this.splashByteArray = splashByteArray;
    }

}
