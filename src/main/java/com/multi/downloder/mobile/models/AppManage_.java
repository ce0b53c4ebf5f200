/*
 * Describes the AppManage entity to ObjectBox through static Property objects for id and six
 * string fields, their ordered array, the id property, names and entity id. It also holds the
 * cursor factory and id getter the store uses. Each interface method returns one of these statics,
 * so all callers share the same objects.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AppManage". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AppManage_ implements EntityInfo<AppManage> {

    // Leave INSTANCE first so that it gets initialized before any properties.
    public static final AppManage_ __INSTANCE = new AppManage_();

    /**
     * Arguments are the owning entity info, position, property id, Java type, name, id flag and
     * database name; AppManageCursor reads each property's id to tag the values it writes.
     */
    public static final Property<AppManage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<AppManage> versionCode = new Property<>(__INSTANCE, 1, 2, String.class, "versionCode");
    public static final Property<AppManage> versionName = new Property<>(__INSTANCE, 2, 3, String.class, "versionName");
    public static final Property<AppManage> appName = new Property<>(__INSTANCE, 3, 4, String.class, "appName");
    public static final Property<AppManage> apkUrl = new Property<>(__INSTANCE, 4, 5, String.class, "apkUrl");
    /**
     * The capitalised name is used as it stands for both the Java field and the database name.
     */
    public static final Property<AppManage> Status = new Property<>(__INSTANCE, 5, 6, String.class, "Status");
    public static final Property<AppManage> icon = new Property<>(__INSTANCE, 6, 7, String.class, "icon");

    @SuppressWarnings("unchecked")
    public static final Property<AppManage>[] __ALL_PROPERTIES = new Property[]{
            id,
            versionCode,
            versionName,
            appName,
            apkUrl,
            Status,
            icon
    };
    public static final Property<AppManage> __ID_PROPERTY = id;

    @Override
    public Class<AppManage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Name of the entity
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Class of the DB entity
     */
    public static final Class<AppManage> __ENTITY_CLASS = AppManage.class;

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<AppManage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AppManage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AppManage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AppManage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * DB name of the entity
     */
    public static final String __DB_NAME = "AppManage";

    /**
     * Name of the entity
     */
    public static final String __ENTITY_NAME = "AppManage";

    /**
     * ID of the entity
     */
    public static final int __ENTITY_ID = 5;

    /**
     * Every createCursor call returns a new AppManageCursor bound to the given transaction.
     */
    public static final CursorFactory<AppManage> __CURSOR_FACTORY = new AppManageCursor.Factory();
    @Internal
    static final AppManageIdGetter __ID_GETTER = new AppManageIdGetter();

    @Internal
    static final class AppManageIdGetter implements IdGetter<AppManage> {
        @Override
        public long getId(AppManage object) {
            // Plain read of the public id field, 0 by default.
            return object.id;
        }
    }

}
