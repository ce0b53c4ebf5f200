/*
 * Writes AppDesignModel objects into ObjectBox. The factory creates a cursor per transaction, and
 * getId reads the id through AppDesignModel_. put stores the byte array in a single call and
 * writes the returned id back.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "AppDesignModel"
 */
public final class AppDesignModelCursor extends Cursor<AppDesignModel> {
    private final static AppDesignModel_.AppDesignModelIdGetter ID_GETTER = AppDesignModel_.__ID_GETTER;

    private final static int __ID_splashByteArray = AppDesignModel_.splashByteArray.id;

    public AppDesignModelCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, AppDesignModel_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<AppDesignModel> {
        @Override
        public Cursor<AppDesignModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AppDesignModelCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(AppDesignModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AppDesignModel entity) {
        byte[] splashByteArray = entity.getSplashByteArray();
        // A null array gets property id 0 and is not written.
        int __id2 = splashByteArray != null ? __ID_splashByteArray : 0;

        // The byte array goes in the fourth object slot, after three slots left unused with id 0.
        // One call both starts and completes the put.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, __id2, splashByteArray,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
