/*
 * Keeps one static ObjectBox store for the app and wraps each entity's box in static helpers that
 * add, find and clear rows. init must run before any other method, since every helper reaches the
 * store through get() and would otherwise fail on a null store. Favourites, announcements and
 * app-manage entries pile up as lists. The remote model, the config model and the app design are
 * kept as single rows: each add clears its box first, and each getter reads the first row or
 * returns null.
 */
package com.multi.downloder.mobile.database;

import android.content.Context;

import com.multi.downloder.mobile.models.AboutData;
import com.multi.downloder.mobile.models.Announcement;
import com.multi.downloder.mobile.models.AppDesignModel;
import com.multi.downloder.mobile.models.AppManage;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.models.FavouriteModel;
import com.multi.downloder.mobile.models.FavouriteModel_;
import com.multi.downloder.mobile.models.MyObjectBox;
import com.multi.downloder.mobile.models.RemoteModel;
import com.multi.downloder.mobile.models.SupportData;
import com.multi.downloder.mobile.models.VersionData;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class ObjectBoxController {

    /**
     * Set only by init and shared by every static method; it is null until init runs and is
     * replaced by a new store if init is called again.
     */
    private static BoxStore boxStore;

    /**
     * Builds from the application context rather than the passed one, so the store does not hold
     * on to an activity.
     */
    public static void init(Context context) {
        boxStore = MyObjectBox.builder()
                .androidContext(context.getApplicationContext())
                .build();
    }

    public static BoxStore get() {
        return boxStore;
    }

    public static void addFavourites(FavouriteModel favouritesModel) {
        get().boxFor(FavouriteModel.class).put(favouritesModel);
    }

    /**
     * Matches on name and url together. When nothing matches, findUnique gives null and this
     * returns false. When more than one row matches, findUnique throws, and addFavourites does not
     * prevent that because it puts without checking for an existing pair.
     */
    public static boolean removeFavourites(String name, String url) {
        FavouriteModel model = get().boxFor(FavouriteModel.class)
                .query().equal(FavouriteModel_.name, name).equal(FavouriteModel_.url, url)
                .build()
                .findUnique();
        if (model != null) {
            get().boxFor(FavouriteModel.class).remove(model);
            return true;
        }
        return false;
    }

    public static boolean isFavourite(String name, String url) {
        FavouriteModel model = get().boxFor(FavouriteModel.class)
                .query().equal(FavouriteModel_.name, name).equal(FavouriteModel_.url, url)
                .build()
                .findUnique();
        return model != null;
    }

    public static ArrayList<FavouriteModel> getAllFavourite() {
        List<FavouriteModel> list = get().boxFor(FavouriteModel.class).getAll();
        return new ArrayList<>(list);
    }

    public static void deleteAllFavourites() {
        get().boxFor(FavouriteModel.class).removeAll();
    }


    /**
     * Clearing first keeps at most one RemoteModel, so getRemoteModel's findFirst returns the one
     * just stored.
     */
    public static void addRemoteModel(RemoteModel remoteModel) {
        deleteRemoteModel();
        get().boxFor(RemoteModel.class).put(remoteModel);
    }

    public static RemoteModel getRemoteModel() {
        RemoteModel model = get().boxFor(RemoteModel.class).query().build().findFirst();
        return model;
    }

    public static void deleteRemoteModel() {
        get().boxFor(RemoteModel.class).removeAll();
    }



    /**
     * Goes through deleteConfigModel, so storing a config also empties the SupportData, AboutData
     * and VersionData boxes.
     */
    public static void addConfigModel(ConfigModel configModel) {
        deleteConfigModel();
        get().boxFor(ConfigModel.class).put(configModel);
    }

    public static void addAnnouncement(Announcement announcement) {
        get().boxFor(Announcement.class).put(announcement);
    }

    public static void addAppManages(AppManage appManage) {
        get().boxFor(AppManage.class).put(appManage);
    }

    public static ConfigModel getConfigModel() {
        ConfigModel model = get().boxFor(ConfigModel.class).query().build().findFirst();
        return model;
    }

    /**
     * Returns a new empty list when the box has no rows and otherwise a copy of every row, so
     * callers never get null.
     */
    public static ArrayList<Announcement> getAnnouncements(){
        if (get().boxFor(Announcement.class).query().build().findFirst()!=null){
            List<Announcement> list = get().boxFor(Announcement.class).getAll();
            return new ArrayList<>(list);
        }else {
            return new ArrayList<>();
        }
    }

    public static ArrayList<AppManage> getAppManages(){
        if (get().boxFor(AppManage.class).query().build().findFirst()!=null){
            List<AppManage> list = get().boxFor(AppManage.class).getAll();
            if (list!=null){
                return new ArrayList<>(list);
            }
        }
          return new ArrayList<>();
    }



    public static void deleteAnnouncement() {
        get().boxFor(Announcement.class).removeAll();
    }

    public static void deleteAppManages() {
        get().boxFor(AppManage.class).removeAll();
    }



    public static void deleteConfigModel() {
        get().boxFor(ConfigModel.class).removeAll();

        get().boxFor(SupportData.class).removeAll();

        get().boxFor(AboutData.class).removeAll();

        get().boxFor(VersionData.class).removeAll();
    }

    /**
     * Only the latest design row is kept, so getSplashBitmap reads the one passed here, or returns
     * null when none was ever stored.
     */
    public static void addAppDesign(AppDesignModel appDesignModel) {

        get().boxFor(AppDesignModel.class).removeAll();
        get().boxFor(AppDesignModel.class).put(appDesignModel);
    }

    public static byte[] getSplashBitmap() {
        AppDesignModel model = get().boxFor(AppDesignModel.class).query().build().findFirst();

        if (model != null) {
            return model.getSplashByteArray();
        } else {
            return null;
        }
    }
}
