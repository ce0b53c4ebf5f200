/*
 * Writes AboutData objects into an ObjectBox store. The Factory builds a cursor for a given
 * transaction and native cursor handle, and getId reads ids through the id getter held in
 * AboutData_. put streams the six string fields to the native cursor in two calls, then stores the
 * id it gets back on the object.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "AboutData"
 */
public final class AboutDataCursor extends Cursor<AboutData> {
    private final static AboutData_.AboutDataIdGetter ID_GETTER = AboutData_.__ID_GETTER;

    private final static int __ID_name = AboutData_.name.id;
    private final static int __ID_description = AboutData_.description.id;
    private final static int __ID_developed = AboutData_.developed.id;
    private final static int __ID_skype = AboutData_.skype.id;
    private final static int __ID_whatsapp = AboutData_.whatsapp.id;
    private final static int __ID_telegram = AboutData_.telegram.id;

    public AboutDataCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, AboutData_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<AboutData> {
        @Override
        public Cursor<AboutData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AboutDataCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(AboutData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AboutData entity) {
        String name = entity.name;
        // A null field gets property id 0, so its slot is passed as unused and no value is written
        // for it.
        int __id1 = name != null ? __ID_name : 0;
        String description = entity.description;
        int __id2 = description != null ? __ID_description : 0;
        String developed = entity.developed;
        int __id3 = developed != null ? __ID_developed : 0;
        String skype = entity.skype;
        int __id4 = skype != null ? __ID_skype : 0;

        // First of two calls for one object: PUT_FLAG_FIRST starts the put with four (property id,
        // string) pairs, and the object id is passed only in the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, name, __id2, description, __id3, developed, __id4, skype);

        String whatsapp = entity.whatsapp;
        int __id5 = whatsapp != null ? __ID_whatsapp : 0;
        String telegram = entity.telegram;
        int __id6 = telegram != null ? __ID_telegram : 0;

        // The closing call with PUT_FLAG_COMPLETE carries the last two strings and fills the
        // unused slots with id 0. It returns the id the store used, which is newly assigned when
        // entity.id was 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,

                __id5, whatsapp, __id6, telegram,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        // Writing the id back lets a later put of the same object update that record instead of
        // inserting again.
        entity.id = __assignedId;
        return __assignedId;
    }
}
