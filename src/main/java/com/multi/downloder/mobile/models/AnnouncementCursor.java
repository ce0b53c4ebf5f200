/*
 * Writes Announcement objects into an ObjectBox store. The Factory creates a cursor for each
 * transaction, and getId goes through the id getter in Announcement_. put sends both strings in
 * one call and copies the returned id back onto the object.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "Announcement"
 */
public final class AnnouncementCursor extends Cursor<Announcement> {
    private final static Announcement_.AnnouncementIdGetter ID_GETTER = Announcement_.__ID_GETTER;

    private final static int __ID_title = Announcement_.title.id;
    private final static int __ID_msg = Announcement_.msg.id;

    public AnnouncementCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, Announcement_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<Announcement> {
        @Override
        public Cursor<Announcement> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AnnouncementCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(Announcement entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Announcement entity) {
        String title = entity.title;
        // A null string gets property id 0, so its slot is skipped and nothing is written for it.
        int __id1 = title != null ? __ID_title : 0;
        String msg = entity.msg;
        int __id2 = msg != null ? __ID_msg : 0;

        // Both strings fit in one call, so PUT_FLAG_FIRST and PUT_FLAG_COMPLETE are combined.
        // Unused slots pass id 0, and the returned id is newly assigned when entity.id was 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, title, __id2, msg,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
