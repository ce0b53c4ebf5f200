/*
 * Describes the AppDesignModel entity to ObjectBox. It holds Property objects for id and
 * splashByteArray, their array, the id property, the entity and database names and the entity id.
 * It also holds the factory and id getter used to build cursors and read ids. All interface
 * methods return these shared statics.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AppDesignModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AppDesignModel_ implements EntityInfo<AppDesignModel> {

    // Leave INSTANCE first so that it gets initialized before any properties.
    public static final AppDesignModel_ __INSTANCE = new AppDesignModel_();

    /**
     * Here position and property id differ. id sits at position 0 but has property id 2, while
     * splashByteArray has position 1 and property id 1. The cursor writes with the property id.
     */
    public static final Property<AppDesignModel> id = new Property<>(__INSTANCE, 0, 2, long.class, "id", true, "id");
    public static final Property<AppDesignModel> splashByteArray = new Property<>(__INSTANCE, 1, 1, byte[].class, "splashByteArray");

    @SuppressWarnings("unchecked")
    public static final Property<AppDesignModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            splashByteArray
    };
    public static final Property<AppDesignModel> __ID_PROPERTY = id;

    @Override
    public Class<AppDesignModel> getEntityClass() {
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
    public static final Class<AppDesignModel> __ENTITY_CLASS = AppDesignModel.class;

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<AppDesignModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AppDesignModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AppDesignModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AppDesignModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * DB name of the entity
     */
    public static final String __DB_NAME = "AppDesignModel";

    /**
     * Name of the entity
     */
    public static final String __ENTITY_NAME = "AppDesignModel";

    /**
     * ID of the entity
     */
    public static final int __ENTITY_ID = 9;

    /**
     * Creates an AppDesignModelCursor for each transaction that opens this entity.
     */
    public static final CursorFactory<AppDesignModel> __CURSOR_FACTORY = new AppDesignModelCursor.Factory();
    @Internal
    static final AppDesignModelIdGetter __ID_GETTER = new AppDesignModelIdGetter();

    @Internal
    static final class AppDesignModelIdGetter implements IdGetter<AppDesignModel> {
        @Override
        public long getId(AppDesignModel object) {
            // Returns the id field unchanged, 0 by default until put writes back the assigned id.
            return object.id;
        }
    }

}
