/*
 * Writes RemoteModel objects into the ObjectBox store through a native cursor. The store gets this
 * cursor from the nested Factory, which RemoteModel_ hands out. put copies the entity's eleven
 * string fields in three collect calls of four, four and three fields. The last call returns the
 * id the object was stored under. Property ids come from RemoteModel_, so both classes must agree
 * with the model the store holds.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "RemoteModel"
 */
public final class RemoteModelCursor extends Cursor<RemoteModel> {
    /**
     * The id is read through the shared getter in RemoteModel_, so both classes use one id accessor.
     */
    private final static RemoteModel_.RemoteModelIdGetter ID_GETTER = RemoteModel_.__ID_GETTER;

    /**
     * Each constant holds the property id from RemoteModel_, not the ordinal: about_name is
     * written under property id 2 and support_telegram under 12.
     */
    private final static int __ID_about_name = RemoteModel_.about_name.id;
    private final static int __ID_about_description = RemoteModel_.about_description.id;
    private final static int __ID_about_developed = RemoteModel_.about_developed.id;
    private final static int __ID_about_skype = RemoteModel_.about_skype.id;
    private final static int __ID_about_whatsapp = RemoteModel_.about_whatsapp.id;
    private final static int __ID_about_telegram = RemoteModel_.about_telegram.id;
    private final static int __ID_support_email = RemoteModel_.support_email.id;
    private final static int __ID_support_skype = RemoteModel_.support_skype.id;
    private final static int __ID_support_web = RemoteModel_.support_web.id;
    private final static int __ID_support_whatsapp = RemoteModel_.support_whatsapp.id;
    private final static int __ID_support_telegram = RemoteModel_.support_telegram.id;

    public RemoteModelCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, RemoteModel_.__INSTANCE, boxStore);
    }

    /**
     * Lets the store build this cursor for a raw native cursor handle without knowing the concrete
     * class.
     */
    @Internal
    static final class Factory implements CursorFactory<RemoteModel> {
        @Override
        public Cursor<RemoteModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RemoteModelCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(RemoteModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * One put is a sequence of collect calls on the same native cursor. The first passes
     * PUT_FLAG_FIRST, the middle one passes 0, and only the last passes PUT_FLAG_COMPLETE with the
     * object's id, so reordering or dropping a call leaves the object half written.
     */
    @Override
    public final long put(RemoteModel entity) {
        String about_name = entity.about_name;
        // A null string is paired with id 0, so that slot writes nothing and the property is left
        // out of the stored object.
        int __id1 = about_name != null ? __ID_about_name : 0;
        String about_description = entity.about_description;
        int __id2 = about_description != null ? __ID_about_description : 0;
        String about_developed = entity.about_developed;
        int __id3 = about_developed != null ? __ID_about_developed : 0;
        String about_skype = entity.about_skype;
        int __id4 = about_skype != null ? __ID_about_skype : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, about_name, __id2, about_description, __id3, about_developed, __id4, about_skype);

        String about_whatsapp = entity.about_whatsapp;
        int __id5 = about_whatsapp != null ? __ID_about_whatsapp : 0;
        String about_telegram = entity.about_telegram;
        int __id6 = about_telegram != null ? __ID_about_telegram : 0;
        String support_email = entity.support_email;
        int __id7 = support_email != null ? __ID_support_email : 0;
        String support_skype = entity.support_skype;
        int __id8 = support_skype != null ? __ID_support_skype : 0;
        collect400000(cursor, 0, 0, __id5, about_whatsapp, __id6, about_telegram, __id7, support_email, __id8, support_skype);

        String support_web = entity.support_web;
        int __id9 = support_web != null ? __ID_support_web : 0;
        String support_whatsapp = entity.support_whatsapp;
        int __id10 = support_whatsapp != null ? __ID_support_whatsapp : 0;
        String support_telegram = entity.support_telegram;
        int __id11 = support_telegram != null ? __ID_support_telegram : 0;
        // The entity's current id goes in here: 0 asks the store for a new id, and any other value
        // overwrites the object stored under it. The fourth string slot and all trailing slots
        // pass id 0 because this entity has no more fields.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id9, support_web, __id10, support_whatsapp, __id11, support_telegram, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back makes the next put of this same object update it rather than store a
        // copy.
        entity.id = __assignedId;
        return __assignedId;
    }
}
