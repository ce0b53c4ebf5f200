/*
 * Exercises ObjectBoxController's static store methods against the ObjectBox database: favourites
 * matched on name and URL, a ConfigModel whose related AboutData, SupportData and VersionData rows
 * are stored through its ToOne targets, announcement and app lists that are cleared and refilled,
 * and a RemoteModel that keeps only the last one added. The tests expect every box to be empty at
 * the start of each test. Counts taken straight from the boxes check that a replacement leaves no
 * old rows behind.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.AboutData;
import com.multi.downloder.mobile.models.Announcement;
import com.multi.downloder.mobile.models.AppManage;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.models.FavouriteModel;
import com.multi.downloder.mobile.models.RemoteModel;
import com.multi.downloder.mobile.models.SupportData;
import com.multi.downloder.mobile.models.VersionData;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class StoreTest {

    @Test
    public void favouritesAddFindRemove() {
        ObjectBoxController.addFavourites(favourite("One", "http://one"));
        ObjectBoxController.addFavourites(favourite("Two", "http://two"));
        assertTrue(ObjectBoxController.isFavourite("One", "http://one"));
        // The match needs both name and URL; the right name with another URL is not a favourite.
        assertFalse(ObjectBoxController.isFavourite("One", "http://two"));

        // Removal reports whether a row was deleted, so repeating it returns false.
        assertTrue(ObjectBoxController.removeFavourites("One", "http://one"));
        assertFalse(ObjectBoxController.removeFavourites("One", "http://one"));
        assertEquals(1, ObjectBoxController.getAllFavourite().size());
        assertEquals("Two", ObjectBoxController.getAllFavourite().get(0).getName());

        ObjectBoxController.deleteAllFavourites();
        assertTrue(ObjectBoxController.getAllFavourite().isEmpty());
    }

    @Test
    public void configModelKeepsItsTargetsAndIsReplaced() {
        ObjectBoxController.addConfigModel(config("first", "mail@one"));
        ConfigModel second = config("second", "mail@two");
        // Only the second config gets a VersionData target, so its row exists only if the
        // replacement stores the new targets.
        second.getVersionData().setTarget(new VersionData());
        ObjectBoxController.addConfigModel(second);

        ConfigModel stored = ObjectBoxController.getConfigModel();
        assertEquals("second", stored.getAboutData().getTarget().getName());
        // The skype field was never set, yet it reads back as an empty string, not null.
        assertEquals("", stored.getAboutData().getTarget().getSkype());
        assertEquals("mail@two", stored.getSupportData().getTarget().getEmail());
        assertEquals("http://host/announcements", stored.getAnnouncement_url());
        // One row in each box means adding a config replaces the earlier config and its related
        // rows instead of keeping both.
        assertEquals(1, ObjectBoxController.get().boxFor(ConfigModel.class).count());
        assertEquals(1, ObjectBoxController.get().boxFor(AboutData.class).count());
        assertEquals(1, ObjectBoxController.get().boxFor(SupportData.class).count());
        assertEquals(1, ObjectBoxController.get().boxFor(VersionData.class).count());
    }

    @Test
    public void listsAreReplacedAndRemoteModelKeepsTheLast() {
        assertTrue(ObjectBoxController.getAnnouncements().isEmpty());
        assertTrue(ObjectBoxController.getAppManages().isEmpty());
        for (String title : new String[]{"a", "b"}) {
            Announcement announcement = new Announcement();
            announcement.setTitle(title);
            ObjectBoxController.addAnnouncement(announcement);
            AppManage app = new AppManage();
            app.setAppName(title);
            ObjectBoxController.addAppManages(app);
        }
        // Both lists are cleared, so only the announcement added afterwards remains and app
        // entries stay empty.
        ObjectBoxController.deleteAnnouncement();
        ObjectBoxController.deleteAppManages();
        Announcement announcement = new Announcement();
        announcement.setTitle("c");
        ObjectBoxController.addAnnouncement(announcement);
        assertEquals(1, ObjectBoxController.getAnnouncements().size());
        assertEquals("c", ObjectBoxController.getAnnouncements().get(0).getTitle());
        assertTrue(ObjectBoxController.getAppManages().isEmpty());

        // Null, not an empty object, while no RemoteModel has been stored.
        assertNull(ObjectBoxController.getRemoteModel());
        for (String web : new String[]{"http://first", "http://second"}) {
            RemoteModel remote = new RemoteModel();
            remote.setSupport_web(web);
            ObjectBoxController.addRemoteModel(remote);
        }
        assertEquals("http://second", ObjectBoxController.getRemoteModel().getSupport_web());
        // Adding a second RemoteModel replaces the first: the box holds one row and it is the last
        // added.
        assertEquals(1, ObjectBoxController.get().boxFor(RemoteModel.class).count());
    }

    @Test
    public void configListsSetFromPlainListsAreStoredAsItsRelations() {
        ConfigModel config = new ConfigModel();
        Announcement announcement = new Announcement();
        announcement.setTitle("News");
        // Copied into an ArrayList, so the setter receives a mutable list rather than the fixed
        // one from List.of.
        config.setAnnouncementArray(new ArrayList<>(List.of(announcement)));
        AppManage app = new AppManage();
        app.setAppName("Player");
        config.setAppManageArray(new ArrayList<>(List.of(app)));
        ObjectBoxController.addConfigModel(config);

        // Reading back through the stored config's lists shows the plain lists were saved as its
        // relations.
        ConfigModel stored = ObjectBoxController.getConfigModel();
        assertEquals("News", stored.getAnnouncementArray().get(0).getTitle());
        assertEquals("Player", stored.getAppManageArray().get(0).getAppName());
    }

    private static FavouriteModel favourite(String name, String url) {
        FavouriteModel model = new FavouriteModel();
        model.setName(name);
        model.setUrl(url);
        return model;
    }

    /**
     * Sets the about name and support email through the config's ToOne targets and gives every
     * config the same announcement URL.
     */
    private static ConfigModel config(String aboutName, String email) {
        ConfigModel config = new ConfigModel();
        AboutData about = new AboutData();
        about.setName(aboutName);
        config.getAboutData().setTarget(about);
        SupportData support = new SupportData();
        support.setEmail(email);
        config.getSupportData().setTarget(support);
        config.setAnnouncement_url("http://host/announcements");
        return config;
    }
}
