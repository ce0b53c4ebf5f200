/*
 * Writes FavouriteModel objects, which hold a name and a url string, into the store. put sends
 * both strings in one collect313311 call flagged as both first and complete, since there are no
 * relations to split across calls, then writes the returned id back to the entity.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for a database table that stores {@link FavouriteModel} entity objects.
 */
public final class FavouriteModelCursor extends Cursor<FavouriteModel> {

    /**
     * Same getter instance as FavouriteModel_.__ID_GETTER.
     */
    private final static FavouriteModel_.FavouriteModelIdGetter ID_GETTER = FavouriteModel_.__ID_GETTER;

    /**
     * These resolve to property ids 2 and 3, the ids given to name and url in FavouriteModel_ and
     * MyObjectBox.
     */
    private final static int __ID_name = FavouriteModel_.name.id;
    private final static int __ID_url = FavouriteModel_.url.id;


    public FavouriteModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FavouriteModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FavouriteModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(FavouriteModel entity) {

        // A null string gets property id 0 so its slot is skipped; a null name gives __id1 = 0.
        String name = entity.name;
        int __id1 = name != null ? __ID_name : 0;
        String url = entity.url;
        int __id2 = url != null ? __ID_url : 0;

        // Only the first two string slots are used; all other slots get id 0. entity.id goes in
        // with the single call.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, name, __id2, url, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back makes the next put of this object update the same row.
        entity.id = __assignedId;

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<FavouriteModel> {
        @Override
        public Cursor<FavouriteModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FavouriteModelCursor(tx, cursor, boxStore);
        }
    }
}
