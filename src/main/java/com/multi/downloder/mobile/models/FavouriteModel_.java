/*
 * Static metadata for the FavouriteModel entity: three property descriptors (id, name, url), its
 * entity id and names, a cursor factory and an id getter. Each EntityInfo method returns one of
 * these constants. FavouriteModelCursor reads property ids from here, and MyObjectBox registers
 * __INSTANCE. __INSTANCE comes first because the Property initialisers below pass it, and static
 * fields initialise in textual order.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FavouriteModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FavouriteModel_ implements EntityInfo<FavouriteModel> {

    public static final FavouriteModel_ __INSTANCE = new FavouriteModel_();

    /**
     * Ordinal 0 and property id 1; the trailing arguments mark it as the id property named "id".
     */
    @SuppressWarnings("Convert2Diamond") public static final Property<FavouriteModel> id = new Property<FavouriteModel>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * For this entity each ordinal plus one equals the property id: name is 1 and 2, url is 2 and
     * 3.
     */
    public static final Property<FavouriteModel> name = new Property<FavouriteModel>(__INSTANCE, 1, 2, String.class, "name");

    public static final Property<FavouriteModel> url = new Property<FavouriteModel>(__INSTANCE, 2, 3, String.class, "url");

    /**
     * Order follows the ordinals 0 to 2.
     */
    @SuppressWarnings("unchecked")
    public static final Property<FavouriteModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            url
    };
    public static final Property<FavouriteModel> __ID_PROPERTY = id;

    public static final Class<FavouriteModel> __ENTITY_CLASS = FavouriteModel.class;
    /**
     * Builds FavouriteModelCursor instances for the store.
     */
    public static final CursorFactory<FavouriteModel> __CURSOR_FACTORY = new FavouriteModelCursor.Factory();
    @Internal
    static final FavouriteModelIdGetter __ID_GETTER = new FavouriteModelIdGetter();

    public static final String __DB_NAME = "FavouriteModel";
    /**
     * Matches favouriteModel.id(1, ...) in MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "FavouriteModel";

    @Override
    public Property<FavouriteModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<FavouriteModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<FavouriteModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<FavouriteModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FavouriteModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class FavouriteModelIdGetter implements IdGetter<FavouriteModel> {
        @Override
        public long getId(FavouriteModel object) {
            return object.id;
        }
    }
}
