/*
 * Describes the AboutData entity to ObjectBox. It holds one Property object per stored field,
 * their ordered array, the id property, the entity and database names and the entity id. It also
 * holds the cursor factory and id getter the store uses to create cursors and read ids. Every
 * interface method returns one of these shared statics, so nothing is built per call.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AboutData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AboutData_ implements EntityInfo<AboutData> {

    // Leave INSTANCE first so that it gets initialized before any properties.
    public static final AboutData_ __INSTANCE = new AboutData_();

    /**
     * Arguments are the owning entity info, position in __ALL_PROPERTIES, property id, Java type,
     * name, whether it is the id, and database name; AboutDataCursor writes values tagged with the
     * property id.
     */
    public static final Property<AboutData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<AboutData> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<AboutData> description = new Property<>(__INSTANCE, 2, 3, String.class, "description");
    public static final Property<AboutData> developed = new Property<>(__INSTANCE, 3, 4, String.class, "developed");
    public static final Property<AboutData> skype = new Property<>(__INSTANCE, 4, 5, String.class, "skype");
    public static final Property<AboutData> whatsapp = new Property<>(__INSTANCE, 5, 6, String.class, "whatsapp");
    public static final Property<AboutData> telegram = new Property<>(__INSTANCE, 6, 7, String.class, "telegram");

    @SuppressWarnings("unchecked")
    public static final Property<AboutData>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            description,
            developed,
            skype,
            whatsapp,
            telegram
    };
    /**
     * The same object as id, not a copy.
     */
    public static final Property<AboutData> __ID_PROPERTY = id;

    @Override
    public Class<AboutData> getEntityClass() {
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
    public static final Class<AboutData> __ENTITY_CLASS = AboutData.class;

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<AboutData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AboutData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AboutData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AboutData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * DB name of the entity
     */
    public static final String __DB_NAME = "AboutData";

    /**
     * Name of the entity
     */
    public static final String __ENTITY_NAME = "AboutData";

    /**
     * ID of the entity
     */
    public static final int __ENTITY_ID = 3;

    /**
     * Shared by every store that opens AboutData; each createCursor call gives a fresh
     * AboutDataCursor.
     */
    public static final CursorFactory<AboutData> __CURSOR_FACTORY = new AboutDataCursor.Factory();
    @Internal
    static final AboutDataIdGetter __ID_GETTER = new AboutDataIdGetter();

    @Internal
    static final class AboutDataIdGetter implements IdGetter<AboutData> {
        @Override
        public long getId(AboutData object) {
            // Reads the public id field directly, which is 0 by default until put writes back an
            // assigned id.
            return object.id;
        }
    }

}
