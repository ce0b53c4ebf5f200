/*
 * Opens SubSettingActivity screens chosen by the req_tag extra and checks what they show from the
 * store or from a ConfigHost. About us and Support us read AboutData and RemoteModel rows stored
 * first, and Support us falls back to the launched config's website when no RemoteModel is stored.
 * The Announcement screen shows the stored list, then polls the config's announcement URL every
 * five seconds, adding and storing what it fetches. open() builds the activity and drains the main
 * looper, so callers see a settled screen.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.activities.SubSettingActivity;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.AboutData;
import com.multi.downloder.mobile.models.Announcement;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.models.RemoteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(AppRunner.class)
public class SubSettingsTest {

    @Test
    public void aboutUsShowsStoredDataAndNotApplicable() {
        ConfigModel config = new ConfigModel();
        AboutData about = new AboutData();
        about.setName("Venture Loader");
        about.setWhatsapp("15550101");
        config.getAboutData().setTarget(about);
        ObjectBoxController.addConfigModel(config);

        SubSettingActivity activity = open("About us");
        assertEquals("Venture Loader", text(activity, R.id.tv_about_name));
        // An unset contact field shows N/A, and tapping it gives a toast instead of opening
        // anything.
        assertEquals("N/A", text(activity, R.id.tv_about_skype));
        activity.findViewById(R.id.tv_about_skype).performClick();
        assertEquals("Contact details not available", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_about_whatsapp).performClick();
        // The stored number is appended to the WhatsApp send link in the started intent's data.
        assertEquals("https://api.whatsapp.com/send?phone=15550101", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void supportUsWebOpensTheStoredSupportPage() {
        RemoteModel remote = new RemoteModel();
        remote.setSupport_web("http://support.example/");
        ObjectBoxController.addRemoteModel(remote);

        // A stored RemoteModel's support page is loaded as is.
        assertEquals("http://support.example/", supportWebPage());
    }

    @Test
    public void supportUsWebWithoutRemoteModelOpensTheLaunchedConfigsWebsite() throws Exception {
        try (ConfigHost host = new ConfigHost()) {
            // Runs the launch flow first, so the config served by the host is stored and supplies
            // the fallback website.
            LaunchTest.launchVenture();
            assertEquals(host.url + "/support.html", supportWebPage());
        }
    }

    @Test
    public void announcementsShowStoredThenRefreshEveryFiveSeconds() throws Exception {
        try (ConfigHost host = new ConfigHost()) {
            RecyclerView list = announcementsPolledFrom(host);
            // Before the first poll only the announcement stored in announcementsPolledFrom is
            // shown.
            assertEquals(1, list.getAdapter().getItemCount());

            // Advancing the main looper clock by five seconds triggers one poll; its network work
            // runs in the background, hence the wait below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            AppRunner.until(() -> list.getAdapter().getItemCount() == 3);
            TextView title = MainScreensTest.laidOut(list).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_1);
            assertEquals("News", title.getText().toString());

            // Fetched announcements are stored, so a newly opened screen shows all three without
            // polling.
            assertEquals("News", ObjectBoxController.getAnnouncements().get(2).getTitle());
            RecyclerView reopened = open("Announcement").findViewById(R.id.recycler_files);
            AppRunner.until(() -> reopened.getAdapter() != null);
            assertEquals(3, reopened.getAdapter().getItemCount());
        }
    }

    @Test
    public void announcementPollWithoutAListKeepsTheStoredOnes() throws Exception {
        File data = Files.createTempDirectory("poll").toFile();
        // A JSON object without an announcement list.
        Files.writeString(new File(data, "announcement.json").toPath(), "{}");
        try (ConfigHost host = new ConfigHost(data)) {
            RecyclerView list = announcementsPolledFrom(host);
            RecyclerView.Adapter<?> shown = list.getAdapter();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            CountDownLatch polled = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so this task runs only after the
            // poll queued before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(polled::countDown);
            polled.await();
            MainScreensTest.idle();
            // The same adapter with one item shows the empty reply neither replaced the list nor
            // cleared the stored announcement.
            assertSame(shown, list.getAdapter());
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    /**
     * Stores one announcement and a config that polls the host, then opens the Announcement
     * screen and returns its list once the stored one is shown.
     */
    private static RecyclerView announcementsPolledFrom(ConfigHost host) {
        ConfigModel config = new ConfigModel();
        config.setAnnouncement_url(host.url + "/announcement.json?base64=3");
        ObjectBoxController.addConfigModel(config);
        Announcement stored = new Announcement();
        stored.setTitle("Stored");
        // Added after the config, since adding a config replaces the stored config and its
        // relations.
        ObjectBoxController.addAnnouncement(stored);

        RecyclerView list = open("Announcement").findViewById(R.id.recycler_files);
        // The adapter is set asynchronously after the screen opens.
        AppRunner.until(() -> list.getAdapter() != null);
        return list;
    }

    private static SubSettingActivity open(String tag) {
        Intent intent = new Intent(MyApplication.getInstance(), SubSettingActivity.class).putExtra("req_tag", tag);
        // setup() takes the activity through create, start and resume; the idle then runs what
        // those steps posted.
        SubSettingActivity activity = Robolectric.buildActivity(SubSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens Support us, taps Web and returns the URL that the page loads.
     */
    private static String supportWebPage() {
        SubSettingActivity support = open("Support us");
        // The send button is hidden on the Support us screen.
        assertEquals(View.GONE, support.customBaseview.btn_send.getVisibility());
        support.findViewById(R.id.ll_web).performClick();
        Intent web = shadowOf(support).getNextStartedActivity();
        // The Web tap starts another SubSettingActivity, built here from that intent, whose
        // WebView loads the page.
        SubSettingActivity page = Robolectric.buildActivity(SubSettingActivity.class, web).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = page.findViewById(R.id.webView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static String text(SubSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
