/*
 * Static metadata for the ConfigModel entity. It defines property descriptors (ordinal, property
 * id, type, name), relation descriptors for five to-one and two to-many links, and the entity's
 * id, names, cursor factory and id getter. The EntityInfo methods only return these constants.
 * ConfigModelCursor reads property ids from here, and MyObjectBox registers __INSTANCE. __INSTANCE
 * is declared first because each Property and RelationInfo initialiser receives it, and static
 * fields initialise in textual order, so moving it lower would pass null.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "ConfigModel". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ConfigModel_ implements EntityInfo<ConfigModel> {

    public static final ConfigModel_ __INSTANCE = new ConfigModel_();

    /**
     * Ordinal 0 with property id 1. The later boolean and string arguments mark it as the id
     * property stored under the name "id".
     */
    @SuppressWarnings("Convert2Diamond") public static final Property<ConfigModel> id = new Property<ConfigModel>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The ordinal follows position in this class while the id follows the stored model:
     * splashScreen is ordinal 1 with id 2, whereas app_url (ordinal 2) has id 8.
     */
    public static final Property<ConfigModel> splashScreen = new Property<ConfigModel>(__INSTANCE, 1, 2, String.class, "splashScreen");

    public static final Property<ConfigModel> app_url = new Property<ConfigModel>(__INSTANCE, 2, 8, String.class, "app_url");

    public static final Property<ConfigModel> announcement_url = new Property<ConfigModel>(__INSTANCE, 3, 9, String.class, "announcement_url");

    /**
     * Ordinals 4 to 8 carry ids 3 to 7; these long columns store the target ids of the to-one
     * relations declared below.
     */
    public static final Property<ConfigModel> versionDataId = new Property<ConfigModel>(__INSTANCE, 4, 3, long.class, "versionDataId", true);

    public static final Property<ConfigModel> aboutDataId = new Property<ConfigModel>(__INSTANCE, 5, 4, long.class, "aboutDataId", true);

    public static final Property<ConfigModel> supportDataId = new Property<ConfigModel>(__INSTANCE, 6, 5, long.class, "supportDataId", true);

    public static final Property<ConfigModel> announcementId = new Property<ConfigModel>(__INSTANCE, 7, 6, long.class, "announcementId", true);

    public static final Property<ConfigModel> appManageId = new Property<ConfigModel>(__INSTANCE, 8, 7, long.class, "appManageId", true);

    /**
     * Array order matches ordinals 0 to 8, and getAllProperties returns this same array.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ConfigModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            splashScreen,
            app_url,
            announcement_url,
            versionDataId,
            aboutDataId,
            supportDataId,
            announcementId,
            appManageId
    };
    public static final Property<ConfigModel> __ID_PROPERTY = id;

    /**
     * Ties the versionData ToOne to the versionDataId column. The getter reads the field directly,
     * while the other to-one getters go through accessor methods.
     */
    public static final RelationInfo<ConfigModel, VersionData> versionData =
            new RelationInfo<>(__INSTANCE, VersionData_.__INSTANCE,
            versionDataId, new ToOneGetter<ConfigModel>() {
            @Override
            public ToOne<VersionData> getToOne(ConfigModel entity) {
                return entity.versionData;
            }
        });

    public static final RelationInfo<ConfigModel, AboutData> aboutData =
            new RelationInfo<>(__INSTANCE, AboutData_.__INSTANCE,
            aboutDataId, new ToOneGetter<ConfigModel>() {
            @Override
            public ToOne<AboutData> getToOne(ConfigModel entity) {
                return entity.getAboutData();
            }
        });

    public static final RelationInfo<ConfigModel, SupportData> supportData =
            new RelationInfo<>(__INSTANCE, SupportData_.__INSTANCE,
            supportDataId, new ToOneGetter<ConfigModel>() {
            @Override
            public ToOne<SupportData> getToOne(ConfigModel entity) {
                return entity.getSupportData();
            }
        });

    public static final RelationInfo<ConfigModel, Announcement> announcement =
            new RelationInfo<>(__INSTANCE, Announcement_.__INSTANCE,
            announcementId, new ToOneGetter<ConfigModel>() {
            @Override
            public ToOne<Announcement> getToOne(ConfigModel entity) {
                return entity.getAnnouncement();
            }
        });

    public static final RelationInfo<ConfigModel, AppManage> appManage =
            new RelationInfo<>(__INSTANCE, AppManage_.__INSTANCE,
            appManageId, new ToOneGetter<ConfigModel>() {
            @Override
            public ToOne<AppManage> getToOne(ConfigModel entity) {
                return entity.getAppManage();
            }
        });

    /**
     * To-many relation without a backing column; the final 1 matches the relation id given to
     * announcementArray in MyObjectBox.
     */
    public static final RelationInfo<ConfigModel, Announcement> announcementArray =
            new RelationInfo<>(__INSTANCE, Announcement_.__INSTANCE,
            new ToManyGetter<ConfigModel>() {
                @Override
                public List<Announcement> getToMany(ConfigModel entity) {
                    return entity.getAnnouncementArray();
                }
            }, 1);

    /**
     * Relation id 2 matches appManageArray in MyObjectBox, which is also the model's last relation
     * id.
     */
    public static final RelationInfo<ConfigModel, AppManage> appManageArray =
            new RelationInfo<>(__INSTANCE, AppManage_.__INSTANCE,
            new ToManyGetter<ConfigModel>() {
                @Override
                public List<AppManage> getToMany(ConfigModel entity) {
                    return entity.getAppManageArray();
                }
            }, 2);

    public static final Class<ConfigModel> __ENTITY_CLASS = ConfigModel.class;
    /**
     * Returned by getCursorFactory; each call to createCursor on it builds a new
     * ConfigModelCursor.
     */
    public static final CursorFactory<ConfigModel> __CURSOR_FACTORY = new ConfigModelCursor.Factory();
    @Internal
    static final ConfigModelIdGetter __ID_GETTER = new ConfigModelIdGetter();
    public static final String __DB_NAME = "ConfigModel";
    /**
     * Matches entity.id(6, ...) in MyObjectBox; the two must agree for this info to describe the
     * registered entity.
     */
    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "ConfigModel";

    /**
     * Each of these overrides returns one of the constants above, so every caller sees the same
     * shared objects.
     */
    @Override
    public Property<ConfigModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<ConfigModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ConfigModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<ConfigModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ConfigModel> getEntityClass() {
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
    static final class ConfigModelIdGetter implements IdGetter<ConfigModel> {
        @Override
        public long getId(ConfigModel object) {
            return object.id;
        }
    }
}
