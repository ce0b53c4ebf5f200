/*
 * Describes the VersionData entity to ObjectBox: entity id 8, one Property per field, the id
 * getter and the cursor factory. Every EntityInfo method returns one of the static constants.
 * VersionDataCursor reads its property ids and its id getter from here. Ordinals, property ids and
 * the entity id must agree with the model the store was opened with.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VersionData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VersionData_ implements EntityInfo<VersionData> {

    // Leave INSTANCE first so that it gets initialized before any properties.
    public static final VersionData_ __INSTANCE = new VersionData_();

    /**
     * The arguments are ordinal, property id, type and name, and true marks the id property.
     * Property ids must match those recorded in the store's model.
     */
    public static final Property<VersionData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal comes first and property id second: versionName is index 1 of __ALL_PROPERTIES and
     * property id 2, and versionDownloadUrlApk is index 7 and id 8.
     */
    public static final Property<VersionData> versionName = new Property<>(__INSTANCE, 1, 2, String.class, "versionName");
    /**
     * versionCode is stored as text, so ordering by it puts "10" before "9".
     */
    public static final Property<VersionData> versionCode = new Property<>(__INSTANCE, 2, 3, String.class, "versionCode");
    public static final Property<VersionData> versionStatus = new Property<>(__INSTANCE, 3, 4, String.class, "versionStatus");
    /**
     * versionForceUpdate is a String, so queries on it compare text, not a boolean.
     */
    public static final Property<VersionData> versionForceUpdate = new Property<>(__INSTANCE, 4, 5, String.class, "versionForceUpdate");
    public static final Property<VersionData> versionUpdateMsg = new Property<>(__INSTANCE, 5, 6, String.class, "versionUpdateMsg");
    public static final Property<VersionData> versionDownloadUrl = new Property<>(__INSTANCE, 6, 7, String.class, "versionDownloadUrl");
    public static final Property<VersionData> versionDownloadUrlApk = new Property<>(__INSTANCE, 7, 8, String.class, "versionDownloadUrlApk");

    /**
     * The order follows the ordinals above, so index i holds the property with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<VersionData>[] __ALL_PROPERTIES = new Property[]{
            id,
            versionName,
            versionCode,
            versionStatus,
            versionForceUpdate,
            versionUpdateMsg,
            versionDownloadUrl,
            versionDownloadUrlApk
    };
    /**
     * This is the same object as id, so getIdProperty and the array refer to one property.
     */
    public static final Property<VersionData> __ID_PROPERTY = id;

    /**
     * Each getter returns the same constant on every call. getAllProperties gives out the shared
     * array, so changing an element changes it for every caller.
     */
    @Override
    public Class<VersionData> getEntityClass() {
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
    public static final Class<VersionData> __ENTITY_CLASS = VersionData.class;

    /**
     * This returns the entity id from the model. It must stay equal to the id the store recorded
     * for this entity.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns "VersionData", the same text as getEntityName and the Java class name.
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<VersionData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VersionData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VersionData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VersionData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * DB name of the entity
     */
    public static final String __DB_NAME = "VersionData";

    /**
     * Name of the entity
     */
    public static final String __ENTITY_NAME = "VersionData";

    /**
     * ID of the entity
     */
    public static final int __ENTITY_ID = 8;

    /**
     * The single factory the store uses to build a VersionDataCursor for a cursor handle.
     */
    public static final CursorFactory<VersionData> __CURSOR_FACTORY = new VersionDataCursor.Factory();
    /**
     * Package-private so VersionDataCursor can read it; getIdGetter returns this same instance.
     */
    @Internal
    static final VersionDataIdGetter __ID_GETTER = new VersionDataIdGetter();

    /**
     * Reads the id field directly. A value of 0 means the object has not been stored yet.
     */
    @Internal
    static final class VersionDataIdGetter implements IdGetter<VersionData> {
        /**
         * Reads the field with no check, so a null object throws NullPointerException.
         */
        @Override
        public long getId(VersionData object) {
            return object.id;
        }
    }

}
