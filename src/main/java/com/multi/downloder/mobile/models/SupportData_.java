/*
 * Describes the SupportData entity to ObjectBox: entity id 7, one Property per field, the id
 * getter and the cursor factory. The EntityInfo methods return only the static constants.
 * SupportDataCursor takes the property ids and the id getter from here when it writes. All these
 * numbers must match the model the store was opened with.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SupportData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SupportData_ implements EntityInfo<SupportData> {

    // Leave INSTANCE first so that it gets initialized before any properties.
    public static final SupportData_ __INSTANCE = new SupportData_();

    /**
     * The arguments are ordinal, property id, type and name, and true marks the id property.
     * Property ids must match those recorded in the store's model.
     */
    public static final Property<SupportData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal comes first and property id second: email sits at index 1 of __ALL_PROPERTIES and is
     * written under property id 2, and telegram sits at index 5 under id 6.
     */
    public static final Property<SupportData> email = new Property<>(__INSTANCE, 1, 2, String.class, "email");
    public static final Property<SupportData> skype = new Property<>(__INSTANCE, 2, 3, String.class, "skype");
    public static final Property<SupportData> webSite = new Property<>(__INSTANCE, 3, 4, String.class, "webSite");
    public static final Property<SupportData> whatsapp = new Property<>(__INSTANCE, 4, 5, String.class, "whatsapp");
    public static final Property<SupportData> telegram = new Property<>(__INSTANCE, 5, 6, String.class, "telegram");

    /**
     * The order follows the ordinals above, so index i holds the property with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SupportData>[] __ALL_PROPERTIES = new Property[]{
            id,
            email,
            skype,
            webSite,
            whatsapp,
            telegram
    };
    /**
     * This is the same object as id, so getIdProperty and the array refer to one property.
     */
    public static final Property<SupportData> __ID_PROPERTY = id;

    /**
     * The getters return the same constants on every call, and getAllProperties gives out the
     * shared array, not a copy.
     */
    @Override
    public Class<SupportData> getEntityClass() {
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
    public static final Class<SupportData> __ENTITY_CLASS = SupportData.class;

    /**
     * This returns the entity id from the model. It must stay equal to the id the store recorded
     * for this entity.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Gives the same text as getEntityName, "SupportData", which is also the Java class name.
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SupportData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SupportData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SupportData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SupportData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * DB name of the entity
     */
    public static final String __DB_NAME = "SupportData";

    /**
     * Name of the entity
     */
    public static final String __ENTITY_NAME = "SupportData";

    /**
     * ID of the entity
     */
    public static final int __ENTITY_ID = 7;

    /**
     * The one factory through which the store builds a SupportDataCursor for a cursor handle.
     */
    public static final CursorFactory<SupportData> __CURSOR_FACTORY = new SupportDataCursor.Factory();
    /**
     * Package-private so SupportDataCursor can read it; getIdGetter gives this same instance to
     * the store.
     */
    @Internal
    static final SupportDataIdGetter __ID_GETTER = new SupportDataIdGetter();

    /**
     * Reads the id field directly. A value of 0 means the object has not been stored yet.
     */
    @Internal
    static final class SupportDataIdGetter implements IdGetter<SupportData> {
        /**
         * Reads the field with no check, so passing null throws NullPointerException.
         */
        @Override
        public long getId(SupportData object) {
            return object.id;
        }
    }

}
