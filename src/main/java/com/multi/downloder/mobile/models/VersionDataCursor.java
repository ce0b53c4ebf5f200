/*
 * Writes VersionData objects into the store. The nested Factory builds the cursor, and put copies
 * the seven string fields through two collect calls, four and then three, before returning the id
 * the object got.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "VersionData"
 */
public final class VersionDataCursor extends Cursor<VersionData> {
    /**
     * The id is read through the shared getter in VersionData_, so both classes use one id accessor.
     */
    private final static VersionData_.VersionDataIdGetter ID_GETTER = VersionData_.__ID_GETTER;

    /**
     * Property ids from VersionData_: versionName is written under id 2 and versionDownloadUrlApk
     * under id 8.
     */
    private final static int __ID_versionName = VersionData_.versionName.id;
    private final static int __ID_versionCode = VersionData_.versionCode.id;
    private final static int __ID_versionStatus = VersionData_.versionStatus.id;
    private final static int __ID_versionForceUpdate = VersionData_.versionForceUpdate.id;
    private final static int __ID_versionUpdateMsg = VersionData_.versionUpdateMsg.id;
    private final static int __ID_versionDownloadUrl = VersionData_.versionDownloadUrl.id;
    private final static int __ID_versionDownloadUrlApk = VersionData_.versionDownloadUrlApk.id;

    public VersionDataCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, VersionData_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<VersionData> {
        @Override
        public Cursor<VersionData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VersionDataCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(VersionData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * The first call opens the put with PUT_FLAG_FIRST and the second closes it with
     * PUT_FLAG_COMPLETE. With seven fields, the closing call's fourth string slot is unused and
     * gets id 0 and null.
     */
    @Override
    public final long put(VersionData entity) {
        String versionName = entity.versionName;
        // Unset fields are null, so they get id 0 and nothing is written for them; a VersionData
        // with only versionName set writes one property.
        int __id1 = versionName != null ? __ID_versionName : 0;
        String versionCode = entity.versionCode;
        int __id2 = versionCode != null ? __ID_versionCode : 0;
        String versionStatus = entity.versionStatus;
        int __id3 = versionStatus != null ? __ID_versionStatus : 0;
        String versionForceUpdate = entity.versionForceUpdate;
        int __id4 = versionForceUpdate != null ? __ID_versionForceUpdate : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, versionName, __id2, versionCode, __id3, versionStatus, __id4, versionForceUpdate);

        String versionUpdateMsg = entity.versionUpdateMsg;
        int __id5 = versionUpdateMsg != null ? __ID_versionUpdateMsg : 0;
        String versionDownloadUrl = entity.versionDownloadUrl;
        int __id6 = versionDownloadUrl != null ? __ID_versionDownloadUrl : 0;
        String versionDownloadUrlApk = entity.versionDownloadUrlApk;
        int __id7 = versionDownloadUrlApk != null ? __ID_versionDownloadUrlApk : 0;
        // Passing the current id, which is 0 for a new object, lets the store either assign a new
        // id or overwrite the object stored under this one.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id5, versionUpdateMsg, __id6, versionDownloadUrl, __id7, versionDownloadUrlApk, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back means a second put of the same object updates it instead of adding
        // another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
