/*
 * Creates the ObjectBox store builder from a serialized model and registers the metadata instance
 * of each of the nine entities. getModel declares every entity, its properties, index ids and
 * to-many relations, each as a small id paired with a long uid. These ids must agree with the
 * values held by the matching *_ classes, for example entity ids 1 and 6 and property ids 2 to 9.
 * builder() must be called to get a configured builder before the store is built.
 */
package com.multi.downloder.mobile.models;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns the builder without building it, so the caller can configure and build the store.
     * Each entity() call registers one *_ metadata instance.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(AboutData_.__INSTANCE);
        builder.entity(Announcement_.__INSTANCE);
        builder.entity(AppDesignModel_.__INSTANCE);
        builder.entity(AppManage_.__INSTANCE);
        builder.entity(ConfigModel_.__INSTANCE);
        builder.entity(FavouriteModel_.__INSTANCE);
        builder.entity(RemoteModel_.__INSTANCE);
        builder.entity(SupportData_.__INSTANCE);
        builder.entity(VersionData_.__INSTANCE);
        return builder;
    }

    /**
     * Each entityDone closes one entity before the next is declared, and build turns the whole
     * model into the byte array the builder constructor takes.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last ids equal the highest ids used below, with the same uids: entity 9 is
        // AppDesignModel, index 5 belongs to appManageId, and relation 2 is appManageArray.
        modelBuilder.lastEntityId(9, 3469520146838747354L);
        modelBuilder.lastIndexId(5, 1178429220515120462L);
        modelBuilder.lastRelationId(2, 4099375851940718910L);

        // ABOUTDATA
        ModelBuilder.EntityBuilder aboutData = modelBuilder.entity("AboutData");
        // lastPropertyId 7 equals the highest property id, telegram, and repeats its uid.
        aboutData.id(3, 763000268821901584L).lastPropertyId(7, 8036063071385404102L);
        aboutData.flags(1);

        aboutData.property("id", 6).id(1, 5929486632284393767L).flags(1);
        aboutData.property("name", 9).id(2, 7012716722295458160L);
        aboutData.property("description", 9).id(3, 4754866617003233984L);
        aboutData.property("developed", 9).id(4, 2030318831672642894L);
        aboutData.property("skype", 9).id(5, 69381338639842615L);
        aboutData.property("whatsapp", 9).id(6, 5657201509404002684L);
        aboutData.property("telegram", 9).id(7, 8036063071385404102L);

        aboutData.entityDone();

        // ANNOUNCEMENT
        ModelBuilder.EntityBuilder announcement = modelBuilder.entity("Announcement");
        announcement.id(4, 7026029326649280329L).lastPropertyId(3, 7006860953937182552L);
        announcement.flags(1);

        announcement.property("id", 6).id(1, 5346337662190402391L).flags(1);
        announcement.property("title", 9).id(2, 3555250951865485553L);
        announcement.property("msg", 9).id(3, 7006860953937182552L);

        announcement.entityDone();

        // APPDESIGNMODEL
        ModelBuilder.EntityBuilder appDesignModel = modelBuilder.entity("AppDesignModel");
        // Here the id property has id 2 and splashByteArray has id 1, so lastPropertyId is 2 even
        // though id is declared first.
        appDesignModel.id(9, 3469520146838747354L).lastPropertyId(2, 3447603589224246578L);
        appDesignModel.flags(1);

        appDesignModel.property("id", 6).id(2, 3447603589224246578L).flags(1);
        appDesignModel.property("splashByteArray", 23).id(1, 6884809789286719210L);

        appDesignModel.entityDone();

        // APPMANAGE
        ModelBuilder.EntityBuilder appManage = modelBuilder.entity("AppManage");
        appManage.id(5, 8823650000455223055L).lastPropertyId(7, 2191782758851915314L);
        appManage.flags(1);

        appManage.property("id", 6).id(1, 2063790534251140479L).flags(1);
        appManage.property("versionCode", 9).id(2, 1506234628570500497L);
        appManage.property("versionName", 9).id(3, 1587028859015121090L);
        appManage.property("appName", 9).id(4, 5120911577198427923L);
        appManage.property("apkUrl", 9).id(5, 2668048150613902082L);
        appManage.property("Status", 9).id(6, 4047655291508148824L);
        appManage.property("icon", 9).id(7, 2191782758851915314L);

        appManage.entityDone();

        // CONFIGMODEL
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("ConfigModel");
        // Entity id 6 matches ConfigModel_.__ENTITY_ID, and lastPropertyId 9 is announcement_url.
        entity.id(6, 6592662503828221475L).lastPropertyId(9, 3581157735347679647L);
        entity.flags(1);

        entity.property("id", 6).id(1, 2614210394181982270L).flags(1);
        entity.property("splashScreen", 9).id(2, 81174727295000842L);
        // app_url and announcement_url have ids 8 and 9 because ids 3 to 7 belong to the
        // relation-id properties below; ids need not follow declaration order.
        entity.property("app_url", 9).id(8, 1905675775191274552L);

        entity.property("announcement_url", 9).id(9, 3581157735347679647L);
        // Each relation-id property names its target entity and relation, and gets its own index
        // id from 1 to 5; the property ids 3 to 7 match the ConfigModel_ descriptors.
        entity.property("versionDataId", "VersionData", "versionData", 11).id(3, 3461833907390479681L).flags(1548).indexId(1, 3744146820165349168L);
        entity.property("aboutDataId", "AboutData", "aboutData", 11).id(4, 1885319460877807245L).flags(1548).indexId(2, 2939244528333668286L);
        entity.property("supportDataId", "SupportData", "supportData", 11).id(5, 102558503878259951L).flags(1548).indexId(3, 8268526685859564186L);
        entity.property("announcementId", "Announcement", "announcement", 11).id(6, 2454717543047427704L).flags(1548).indexId(4, 2932147929183291859L);
        entity.property("appManageId", "AppManage", "appManage", 11).id(7, 5190669900785598298L).flags(1548).indexId(5, 1178429220515120462L);

        // Relation ids 1 and 2 match the last arguments of the to-many RelationInfo objects in
        // ConfigModel_. The targets 4 and 5 reuse the ids and uids declared for Announcement and
        // AppManage.
        entity.relation("announcementArray", 1, 5171777885666063512L, 4, 7026029326649280329L);
        entity.relation("appManageArray", 2, 4099375851940718910L, 5, 8823650000455223055L);
        entity.entityDone();

        // FAVOURITEMODEL
        ModelBuilder.EntityBuilder favouriteModel = modelBuilder.entity("FavouriteModel");
        // Entity id 1 matches FavouriteModel_.__ENTITY_ID; its property ids 1 to 3 match that
        // class's descriptors.
        favouriteModel.id(1, 6701435105727808888L).lastPropertyId(3, 716869445265850376L);
        favouriteModel.flags(1);

        favouriteModel.property("id", 6).id(1, 4660943975986720528L).flags(1);
        favouriteModel.property("name", 9).id(2, 5860673655554283614L);
        favouriteModel.property("url", 9).id(3, 716869445265850376L);

        favouriteModel.entityDone();

        // REMOTEMODEL
        ModelBuilder.EntityBuilder remoteModel = modelBuilder.entity("RemoteModel");
        // lastPropertyId 12 equals support_telegram, the highest of the twelve properties.
        remoteModel.id(2, 4358933605703010626L).lastPropertyId(12, 3570668277187767063L);
        remoteModel.flags(1);

        remoteModel.property("id", 6).id(1, 6828254958649712457L).flags(1);
        remoteModel.property("about_name", 9).id(2, 3227653953298065508L);
        remoteModel.property("about_description", 9).id(3, 2579495853549897901L);
        remoteModel.property("about_developed", 9).id(4, 2787776994018415901L);
        remoteModel.property("about_skype", 9).id(5, 6278453854901569400L);
        remoteModel.property("about_whatsapp", 9).id(6, 2767611210953338376L);
        remoteModel.property("about_telegram", 9).id(7, 6524262410158024330L);
        remoteModel.property("support_email", 9).id(8, 6621361992791543550L);
        remoteModel.property("support_skype", 9).id(9, 6582649148463190778L);
        remoteModel.property("support_web", 9).id(10, 5005245525621769407L);
        remoteModel.property("support_whatsapp", 9).id(11, 4489538211470912072L);
        remoteModel.property("support_telegram", 9).id(12, 3570668277187767063L);

        remoteModel.entityDone();

        // SUPPORTDATA
        ModelBuilder.EntityBuilder supportData = modelBuilder.entity("SupportData");
        // lastPropertyId 6 equals telegram's id and uid.
        supportData.id(7, 8422316585753465388L).lastPropertyId(6, 240322843437849061L);
        supportData.flags(1);

        supportData.property("id", 6).id(1, 1366836604936538966L).flags(1);
        supportData.property("email", 9).id(2, 250864891822234942L);
        supportData.property("skype", 9).id(3, 4678923053857819111L);
        supportData.property("webSite", 9).id(4, 8649027483558281439L);
        supportData.property("whatsapp", 9).id(5, 3934617237364162184L);
        supportData.property("telegram", 9).id(6, 240322843437849061L);

        supportData.entityDone();

        // VERSIONDATA
        ModelBuilder.EntityBuilder versionData = modelBuilder.entity("VersionData");
        // lastPropertyId 8 equals versionDownloadUrlApk's id and uid.
        versionData.id(8, 7634103394621093244L).lastPropertyId(8, 3082691460106563013L);
        versionData.flags(1);

        versionData.property("id", 6).id(1, 1421377203296187781L).flags(1);
        versionData.property("versionName", 9).id(2, 3702567679105562529L);
        versionData.property("versionCode", 9).id(3, 7583626993449020717L);
        versionData.property("versionStatus", 9).id(4, 1501076363319394230L);
        versionData.property("versionForceUpdate", 9).id(5, 5691637835943929507L);
        versionData.property("versionUpdateMsg", 9).id(6, 5225061703525135095L);
        versionData.property("versionDownloadUrl", 9).id(7, 7037754024266169654L);
        versionData.property("versionDownloadUrlApk", 9).id(8, 3082691460106563013L);

        versionData.entityDone();

        // These bytes are passed to the BoxStoreBuilder constructor in builder().
        return modelBuilder.build();
    }
}
