/*
 * Describes the RemoteModel entity to ObjectBox: its name and entity id, one Property per field,
 * the id getter and the cursor factory. The store reads these through the EntityInfo methods,
 * which only return static constants. RemoteModelCursor reads the property ids and the id getter
 * from here when it writes an object, and queries use the Property fields to name a column.
 * Ordinals, property ids and the entity id must match the model the store was opened with.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "RemoteModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RemoteModel_ implements EntityInfo<RemoteModel> {

    // Leave INSTANCE first so that it gets initialized before any properties.
    public static final RemoteModel_ __INSTANCE = new RemoteModel_();

    /**
     * The arguments are ordinal, property id, type and name, and true marks the id property.
     * Property ids must match those recorded in the store's model.
     */
    public static final Property<RemoteModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The first number is the field's index in __ALL_PROPERTIES and the second is the property id
     * RemoteModelCursor writes the value under. They differ by one, 1 and 2 for about_name,
     * because ordinal 0 and property id 1 belong to id.
     */
    public static final Property<RemoteModel> about_name = new Property<>(__INSTANCE, 1, 2, String.class, "about_name");
    public static final Property<RemoteModel> about_description = new Property<>(__INSTANCE, 2, 3, String.class, "about_description");
    public static final Property<RemoteModel> about_developed = new Property<>(__INSTANCE, 3, 4, String.class, "about_developed");
    public static final Property<RemoteModel> about_skype = new Property<>(__INSTANCE, 4, 5, String.class, "about_skype");
    public static final Property<RemoteModel> about_whatsapp = new Property<>(__INSTANCE, 5, 6, String.class, "about_whatsapp");
    public static final Property<RemoteModel> about_telegram = new Property<>(__INSTANCE, 6, 7, String.class, "about_telegram");
    public static final Property<RemoteModel> support_email = new Property<>(__INSTANCE, 7, 8, String.class, "support_email");
    public static final Property<RemoteModel> support_skype = new Property<>(__INSTANCE, 8, 9, String.class, "support_skype");
    public static final Property<RemoteModel> support_web = new Property<>(__INSTANCE, 9, 10, String.class, "support_web");
    public static final Property<RemoteModel> support_whatsapp = new Property<>(__INSTANCE, 10, 11, String.class, "support_whatsapp");
    public static final Property<RemoteModel> support_telegram = new Property<>(__INSTANCE, 11, 12, String.class, "support_telegram");

    /**
     * The order follows the ordinals above, so index i holds the property with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<RemoteModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            about_name,
            about_description,
            about_developed,
            about_skype,
            about_whatsapp,
            about_telegram,
            support_email,
            support_skype,
            support_web,
            support_whatsapp,
            support_telegram
    };
    /**
     * This is the same object as id, so getIdProperty and the array refer to one property.
     */
    public static final Property<RemoteModel> __ID_PROPERTY = id;

    /**
     * Every getter below returns a static constant, so each call yields the same object.
     * getAllProperties hands out the shared array itself, not a copy.
     */
    @Override
    public Class<RemoteModel> getEntityClass() {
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
    public static final Class<RemoteModel> __ENTITY_CLASS = RemoteModel.class;

    /**
     * This returns the entity id from the model. It must stay equal to the id the store recorded
     * for this entity.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the same text as getEntityName, "RemoteModel", which is also the Java class name.
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<RemoteModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RemoteModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RemoteModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RemoteModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * DB name of the entity
     */
    public static final String __DB_NAME = "RemoteModel";

    /**
     * Name of the entity
     */
    public static final String __ENTITY_NAME = "RemoteModel";

    /**
     * ID of the entity
     */
    public static final int __ENTITY_ID = 2;

    /**
     * The single factory the store calls to build a RemoteModelCursor for a cursor handle.
     */
    public static final CursorFactory<RemoteModel> __CURSOR_FACTORY = new RemoteModelCursor.Factory();
    /**
     * Package-private so RemoteModelCursor can reach it; getIdGetter returns this same instance to
     * the store.
     */
    @Internal
    static final RemoteModelIdGetter __ID_GETTER = new RemoteModelIdGetter();

    /**
     * Reads the id field directly. A value of 0 means the object has not been stored yet.
     */
    @Internal
    static final class RemoteModelIdGetter implements IdGetter<RemoteModel> {
        /**
         * Returns the field as it is, with no check, so a null object throws NullPointerException.
         */
        @Override
        public long getId(RemoteModel object) {
            return object.id;
        }
    }

}
