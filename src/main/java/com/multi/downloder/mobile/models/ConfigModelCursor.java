/*
 * Describes how ConfigModel objects are written to the ObjectBox store through a native cursor.
 * put first stores any pending targets of the five to-one relations so that each has an id. It
 * then sends the three strings and the five relation target ids in two collect313311 calls: a
 * PUT_FLAG_FIRST call and a PUT_FLAG_COMPLETE call that carries entity.id. The returned id is
 * written back to the entity, the store is attached, and the two to-many lists are applied.
 * Property ids are read once from ConfigModel_ at class initialisation, and ConfigModel_ hands out
 * this cursor through Factory.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for a database table that stores {@link ConfigModel} entity objects.
 */
public final class ConfigModelCursor extends Cursor<ConfigModel> {

    /**
     * Shares the getter instance held by ConfigModel_, so getId reads the same field that
     * ConfigModel_ reports as the id property.
     */
    private final static ConfigModel_.ConfigModelIdGetter ID_GETTER = ConfigModel_.__ID_GETTER;

    /**
     * Property ids, not ordinals: the third Property constructor argument in ConfigModel_ gives
     * splashScreen 2, app_url 8 and announcement_url 9, which match the ids registered in
     * MyObjectBox.
     */
    private final static int __ID_splashScreen = ConfigModel_.splashScreen.id;
    private final static int __ID_app_url = ConfigModel_.app_url.id;
    private final static int __ID_announcement_url = ConfigModel_.announcement_url.id;

    // to-one relation ids: ConfigModel_.versionData
    private final static int __ID_versionDataId = ConfigModel_.versionDataId.id;
    // to-one relation ids: ConfigModel_.aboutData
    private final static int __ID_aboutDataId = ConfigModel_.aboutDataId.id;
    // to-one relation ids: ConfigModel_.supportData
    private final static int __ID_supportDataId = ConfigModel_.supportDataId.id;
    // to-one relation ids: ConfigModel_.announcement
    private final static int __ID_announcementId = ConfigModel_.announcementId.id;
    // to-one relation ids: ConfigModel_.appManage
    private final static int __ID_appManageId = ConfigModel_.appManageId.id;



    /**
     * Passes the transaction and native cursor handle to the base class together with the
     * ConfigModel_ metadata; Factory is the caller.
     */
    public ConfigModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ConfigModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ConfigModel entity) {
        // Delegates to ConfigModelIdGetter, which returns the entity's public id field.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ConfigModel entity) {
        // ensure the to-one relations have IDs before assigning them to the referring object
        ToOne<VersionData> relationVersionData = entity.versionData;
        // Puts the target through a cursor for the target type only when the relation says its
        // target must be stored, so that getTargetId later yields a real id. The finally block
        // closes that cursor even if the put throws.
        if (relationVersionData != null && relationVersionData.internalRequiresPutTarget()) {
            Cursor<VersionData> targetCursor = getRelationTargetCursor(VersionData.class);
            try {
                relationVersionData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // Same step for the about relation, read through its getter; the support, announcement and
        // app-manage relations below repeat it.
        ToOne<AboutData> relationAboutData = entity.getAboutData();
        if (relationAboutData != null && relationAboutData.internalRequiresPutTarget()) {
            Cursor<AboutData> targetCursor = getRelationTargetCursor(AboutData.class);
            try {
                relationAboutData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<SupportData> relationSupportData = entity.getSupportData();
        if (relationSupportData != null && relationSupportData.internalRequiresPutTarget()) {
            Cursor<SupportData> targetCursor = getRelationTargetCursor(SupportData.class);
            try {
                relationSupportData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<Announcement> relationAnnouncement = entity.getAnnouncement();
        if (relationAnnouncement != null && relationAnnouncement.internalRequiresPutTarget()) {
            Cursor<Announcement> targetCursor = getRelationTargetCursor(Announcement.class);
            try {
                relationAnnouncement.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<AppManage> relationAppManage = entity.getAppManage();
        if (relationAppManage != null && relationAppManage.internalRequiresPutTarget()) {
            Cursor<AppManage> targetCursor = getRelationTargetCursor(AppManage.class);
            try {
                relationAppManage.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }


        // A null string is paired with property id 0 so the native side skips that slot; for
        // example, a null app_url gives __id5 = 0 and a non-null one gives 8.
        String splashScreen = entity.getSplashScreen();
        int __id1 = splashScreen != null ? __ID_splashScreen : 0;
        String app_url = entity.getApp_url();
        int __id5 = app_url != null ? __ID_app_url : 0;
        String announcement_url = entity.getAnnouncement_url();
        int __id6 = announcement_url != null ? __ID_announcement_url : 0;

        // The first chunk carries all three strings and three relation ids. Every unused numeric
        // slot gets id 0, and the object id is passed as 0L because only the completing call
        // carries entity.id.
        long __assignedId = collect313311(cursor, 0L, PUT_FLAG_FIRST,
                __id1, splashScreen, __id5, app_url, __id6, announcement_url,
                0, null,
                __ID_versionDataId, entity.versionData.getTargetId(),
                __ID_aboutDataId, entity.getAboutData().getTargetId(),
                __ID_supportDataId, entity.getSupportData().getTargetId(),
                0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The second chunk carries the last two relation ids together with entity.id and
        // PUT_FLAG_COMPLETE; its return value is the id the object is stored under.
        __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_announcementId, entity.getAnnouncement().getTargetId(),
                __ID_appManageId, entity.getAppManage().getTargetId(),
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writes the id back so that a later put of the same object updates that row instead of
        // adding another.
        entity.id = __assignedId;
        // Runs before the to-many step so the entity holds a store reference while its lists are
        // applied.
        attachEntity(entity);
        // apply ToMany relations
        checkApplyToManyToDb(entity.getAnnouncementArray(), Announcement.class);
        checkApplyToManyToDb(entity.getAppManageArray(), AppManage.class);
        return __assignedId;
    }

    private void attachEntity(ConfigModel entity) {
        entity.__boxStore = boxStoreForEntities;
    }


    /**
     * Instances are created through ConfigModel_.__CURSOR_FACTORY, which MyObjectBox registers via
     * ConfigModel_.__INSTANCE.
     */
    @Internal
    static final class Factory implements CursorFactory<ConfigModel> {
        @Override
        public Cursor<ConfigModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ConfigModelCursor(tx, cursor, boxStore);
        }
    }
}
