/*
 * Describes the Announcement entity to ObjectBox through static Property objects for id, title and
 * msg, along with their ordered array, the id property, names and entity id. It also holds the
 * factory and id getter the store uses when it opens cursors. Each interface method just returns
 * one of these statics.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Announcement". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Announcement_ implements EntityInfo<Announcement> {

    // Leave INSTANCE first so that it gets initialized before any properties.
    public static final Announcement_ __INSTANCE = new Announcement_();

    /**
     * Position 0, property id 1, long type, flagged as the id; AnnouncementCursor reads title.id
     * and msg.id to tag the values it writes.
     */
    public static final Property<Announcement> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Announcement> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
    public static final Property<Announcement> msg = new Property<>(__INSTANCE, 2, 3, String.class, "msg");

    @SuppressWarnings("unchecked")
    public static final Property<Announcement>[] __ALL_PROPERTIES = new Property[]{
            id,
            title,
            msg
    };
    public static final Property<Announcement> __ID_PROPERTY = id;

    @Override
    public Class<Announcement> getEntityClass() {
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
    public static final Class<Announcement> __ENTITY_CLASS = Announcement.class;

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Announcement>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Announcement> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Announcement> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Announcement> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * DB name of the entity
     */
    public static final String __DB_NAME = "Announcement";

    /**
     * Name of the entity
     */
    public static final String __ENTITY_NAME = "Announcement";

    /**
     * ID of the entity
     */
    public static final int __ENTITY_ID = 4;

    /**
     * Each store transaction obtains AnnouncementCursor instances through this factory.
     */
    public static final CursorFactory<Announcement> __CURSOR_FACTORY = new AnnouncementCursor.Factory();
    @Internal
    static final AnnouncementIdGetter __ID_GETTER = new AnnouncementIdGetter();

    @Internal
    static final class AnnouncementIdGetter implements IdGetter<Announcement> {
        @Override
        public long getId(Announcement object) {
            // Returns the raw id field, which is 0 by default until put writes back an assigned
            // id.
            return object.id;
        }
    }

}
