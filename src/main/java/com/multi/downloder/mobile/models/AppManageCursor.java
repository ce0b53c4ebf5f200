/*
 * Writes AppManage objects into ObjectBox. The factory creates a cursor per transaction, and getId
 * reads ids through AppManage_. put sends the six string fields in two calls, and the second call
 * returns the id that is copied onto the object.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "AppManage"
 */
public final class AppManageCursor extends Cursor<AppManage> {
    private final static AppManage_.AppManageIdGetter ID_GETTER = AppManage_.__ID_GETTER;

    private final static int __ID_versionCode = AppManage_.versionCode.id;
    private final static int __ID_versionName = AppManage_.versionName.id;
    private final static int __ID_appName = AppManage_.appName.id;
    private final static int __ID_apkUrl = AppManage_.apkUrl.id;
    private final static int __ID_Status = AppManage_.Status.id;
    private final static int __ID_icon = AppManage_.icon.id;

    public AppManageCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, AppManage_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<AppManage> {
        @Override
        public Cursor<AppManage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AppManageCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(AppManage entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AppManage entity) {
        String versionCode = entity.versionCode;
        // Each null string gets property id 0, so that slot carries no value.
        int __id1 = versionCode != null ? __ID_versionCode : 0;
        String versionName = entity.versionName;
        int __id2 = versionName != null ? __ID_versionName : 0;
        String appName = entity.appName;
        int __id3 = appName != null ? __ID_appName : 0;
        String apkUrl = entity.apkUrl;
        int __id4 = apkUrl != null ? __ID_apkUrl : 0;

        // Opening call: PUT_FLAG_FIRST with id 0 and the first four strings; the object id is
        // given only in the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, versionCode, __id2, versionName, __id3, appName, __id4, apkUrl);

        String Status = entity.Status;
        int __id5 = Status != null ? __ID_Status : 0;
        String icon = entity.icon;
        int __id6 = icon != null ? __ID_icon : 0;

        // The closing call with PUT_FLAG_COMPLETE adds Status and icon and pads the rest with id
        // 0. It returns the stored id, which is new when entity.id was 0.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,

                __id5, Status, __id6, icon,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        // Writing the id back makes a repeated put update the same record.
        entity.id = __assignedId;
        return __assignedId;
    }
}
