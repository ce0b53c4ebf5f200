/*
 * Writes SupportData objects into the store. The nested Factory builds the cursor, and put copies
 * the five string fields through two collect calls, four and then one, and returns the id the
 * object got.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "SupportData"
 */
public final class SupportDataCursor extends Cursor<SupportData> {
    /**
     * The id is read through the shared getter in SupportData_, so both classes use one id accessor.
     */
    private final static SupportData_.SupportDataIdGetter ID_GETTER = SupportData_.__ID_GETTER;

    private final static int __ID_email = SupportData_.email.id;
    private final static int __ID_skype = SupportData_.skype.id;
    private final static int __ID_webSite = SupportData_.webSite.id;
    private final static int __ID_whatsapp = SupportData_.whatsapp.id;
    private final static int __ID_telegram = SupportData_.telegram.id;

    public SupportDataCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, SupportData_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<SupportData> {
        @Override
        public Cursor<SupportData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SupportDataCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(SupportData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * SupportData starts every field at "", so all five ids here are normally non-zero. A field
     * drops out only when a setter stored null in it.
     */
    @Override
    public final long put(SupportData entity) {
        String email = entity.email;
        int __id1 = email != null ? __ID_email : 0;
        String skype = entity.skype;
        int __id2 = skype != null ? __ID_skype : 0;
        String webSite = entity.webSite;
        int __id3 = webSite != null ? __ID_webSite : 0;
        String whatsapp = entity.whatsapp;
        int __id4 = whatsapp != null ? __ID_whatsapp : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, email, __id2, skype, __id3, webSite, __id4, whatsapp);

        String telegram = entity.telegram;
        int __id5 = telegram != null ? __ID_telegram : 0;
        // The one remaining string rides in the first slot of the closing call, together with
        // PUT_FLAG_COMPLETE and the entity id. The other string slots pass id 0 and null because
        // this entity has only five fields.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, telegram, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0);
        // Keeps the object's id equal to the stored one, so a second put updates it.
        entity.id = __assignedId;
        return __assignedId;
    }
}
