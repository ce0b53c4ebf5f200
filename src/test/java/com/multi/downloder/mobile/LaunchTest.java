/*
 * Robolectric tests of app start-up and one dialog. They drive SplashActivity_venture and
 * SplashActivity_purple against a ConfigHost that serves config files over HTTP. Each launch ends
 * its splash video by hand, because Robolectric plays none. It then waits for the "not your
 * property" toast, which marks the end of the launch flow, and checks what ObjectBoxController
 * stored. Other tests cover storing and replaying a splash video after the storage permission, the
 * retry panel shown after a failed fetch, a payload that is not JSON, and the update-method
 * dialog.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.multi.downloder.mobile.activities.SplashActivity_purple;
import com.multi.downloder.mobile.activities.SplashActivity_venture;
import com.multi.downloder.mobile.common.CustomDialogs;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppRunner.class)
public class LaunchTest {

    /**
     * The toast shown when the launch flow ends at the owner check; waiting for it means the
     * config fetch and storage have finished.
     */
    private static final String NOT_YOURS = "This is not your property.";
    /**
     * A fresh host for every test, started in startHost and closed in stopHost, so no server
     * outlives its test.
     */
    private ConfigHost host;

    @Before
    public void startHost() throws Exception {
        host = new ConfigHost();
    }

    @After
    public void stopHost() {
        host.close();
    }

    @Test
    public void ventureLaunchStoresTheDecodedConfigAndStopsAtTheOwnerCheck() {
        SplashActivity_venture activity = launchVenture();

        // Every value below comes from the files served by the host; URLs written with the {host}
        // placeholder come back with the host's real address in its place.
        ConfigModel config = ObjectBoxController.getConfigModel();
        assertEquals("Venture Team", config.getAboutData().getTarget().getDeveloped());
        assertEquals("support@example.com", config.getSupportData().getTarget().getEmail());
        assertEquals(1, config.getVersionData().getTargetId());
        assertEquals(host.url + "/splash.png", config.getSplashScreen());
        assertEquals(host.url + "/announcement.json?base64=3", config.getAnnouncement_url());
        assertEquals("Tip", ObjectBoxController.getAnnouncements().get(1).getTitle());
        assertEquals("Sample Notes", ObjectBoxController.getAppManages().get(1).getAppName());
        // No next activity was started, so the flow stopped at the owner check rather than moving
        // on to the main screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedSplashPictureShowsOnTheNextLaunch() {
        launchVenture();
        assertNotNull(ObjectBoxController.getSplashBitmap());

        // A second launch must use the picture stored by the first launch: the picture view is
        // shown and the video view is hidden.
        SplashActivity_venture next = Robolectric.buildActivity(SplashActivity_venture.class).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.app_splash).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.videoView).getVisibility());
        // Toasts are counted across the whole test, so a count of two means this second launch
        // also reached its end toast.
        AppRunner.until(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void splashVideoIsStoredOnlyWithStorageAndPlaysOnTheNextLaunch() throws Exception {
        // Builds a private data folder that reuses the standard remote config but points
        // splash_video at a small file served by the same host.
        File data = Files.createTempDirectory("config").toFile();
        Files.copy(new File(ConfigHost.DATA, "remote_config.json").toPath(), new File(data, "remote_config.json").toPath());
        Files.writeString(new File(data, "config.json").toPath(), "{\"splash_video\": \"{host}/splash.mp4\"}");
        byte[] video = "not really a video".getBytes();
        Files.write(new File(data, "splash.mp4").toPath(), video);
        File stored = new File(Environment.getExternalStorageDirectory(), "Venture Loader/video.mp4");
        try (ConfigHost videoHost = new ConfigHost(data)) {
            // The same launch runs twice, first refused and then granted, to show the video is
            // saved only once storage permission exists.
            for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
                SplashActivity_venture activity = Robolectric.buildActivity(SplashActivity_venture.class).setup().get();
                finishVideo(activity);
                AppRunner.until(() -> shadowOf(activity).getLastRequestedPermission() != null);
                if (answer == PackageManager.PERMISSION_GRANTED) {
                    // The permission is granted on the shadow application before the result is
                    // delivered, so that any later check by the activity sees it granted.
                    shadowOf(MyApplication.getInstance()).grantPermissions(Config.PERMISSION_LIST);
                }
                // Clears earlier toasts so that the wait below only ends on this round's own end
                // toast.
                ShadowToast.reset();
                activity.onRequestPermissionsResult(1001, Config.PERMISSION_LIST, new int[]{answer});
                AppRunner.until(() -> NOT_YOURS.equals(ShadowToast.getTextOfLatestToast()));
                // In the denied round the file must not exist; in the granted round it must.
                assertEquals(answer == PackageManager.PERMISSION_GRANTED, stored.exists());
            }
        }
        assertArrayEquals(video, Files.readAllBytes(stored.toPath()));

        // On the next launch the stored file is played from its absolute path, while the logo and
        // splash picture stay hidden.
        SplashActivity_venture next = Robolectric.buildActivity(SplashActivity_venture.class).setup().get();
        ShadowVideoView player = shadowOf((VideoView) next.findViewById(R.id.videoView));
        assertEquals(stored.getAbsolutePath(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, next.findViewById(R.id.app_logo).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.app_splash).getVisibility());
    }

    @Test
    public void failedFetchShowsRetryAndChangeWifi() {
        // Port 1 on localhost refuses connections, so the config fetch fails and the error panel
        // must appear.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, "http://127.0.0.1:1/refused");
        SplashActivity_venture activity = Robolectric.buildActivity(SplashActivity_venture.class).setup().get();
        finishVideo(activity);
        View panel = activity.findViewById(R.id.linear_no_internet);
        AppRunner.until(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong...", ((TextView) activity.findViewById(R.id.text_error)).getText().toString());

        activity.findViewById(R.id.text_change_wifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Retry must hide the panel at once, then fetch from the working host and run the whole
        // flow to the owner check, storing the two app entries.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, host.url + "/remote_config.json");
        activity.findViewById(R.id.text_retry).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        AppRunner.until(() -> NOT_YOURS.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ObjectBoxController.getAppManages().size());
    }

    @Test
    public void purpleLaunchStoresSupportAboutAsRemoteModel() {
        // The purple splash keeps its fetched data in the remote model instead of a ConfigModel.
        Activity activity = Robolectric.buildActivity(SplashActivity_purple.class).setup().get();
        AppRunner.until(() -> NOT_YOURS.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(host.url + "/support.html", ObjectBoxController.getRemoteModel().getSupport_web());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payloadThatIsNotJsonStoresNothingAndReachesTheOwnerCheck() throws Exception {
        File data = Files.createTempDirectory("config").toFile();
        // The remote config points the config URL at a file that holds HTML instead of JSON.
        Files.writeString(new File(data, "remote_config.json").toPath(),
                "{\"venture_enc_level\": \"2\", \"venture_config_url\": \"{host}/config.json?base64=2\"}");
        Files.writeString(new File(data, "config.json").toPath(), "<html>not a config</html>");
        try (ConfigHost bad = new ConfigHost(data)) {
            launchVenture();
        }
        // A payload that can't be parsed leaves the store empty, yet launchVenture still returned,
        // so the flow reached the owner check anyway.
        assertNull(ObjectBoxController.getConfigModel());
        assertTrue(ObjectBoxController.getAppManages().isEmpty());
    }

    @Test
    public void updateMethodMustBeChosenAndShowsAsSelected() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, because the anonymous listener can't assign a local variable.
        int[] chosen = {0};
        CustomDialogs.showUpdateByDialog(activity, new CustomInterface.updateByListener() {
            @Override
            public void onCancelClick(Dialog dialog) {
            }

            @Override
            public void updateBy(Dialog dialog, int update_type) {
                chosen[0] = update_type;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing update with no method picked must only show the "select any method" toast.
        dialog.findViewById(R.id.btn_update).performClick();
        assertEquals(activity.getString(R.string.str_select_any_method), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.ll_by_playstore).performClick();
        // Picking APK after Play Store must clear the Play Store selection, so only one method is
        // ever selected.
        dialog.findViewById(R.id.ll_by_apk).performClick();
        assertFalse(dialog.findViewById(R.id.ll_by_playstore).isSelected());
        assertTrue(dialog.findViewById(R.id.ll_by_apk).isSelected());
        // With a method picked, update reports that method to the listener and closes the dialog.
        dialog.findViewById(R.id.btn_update).performClick();
        assertEquals(Config.UPDATE_BY_APK, chosen[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds and sets up the activity, ends the video, and waits until the owner-check toast
     * shows.
     */
    static SplashActivity_venture launchVenture() {
        SplashActivity_venture activity = Robolectric.buildActivity(SplashActivity_venture.class).setup().get();
        finishVideo(activity);
        AppRunner.until(() -> NOT_YOURS.equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    /**
     * The host plays no video: the raw splash video ends at once.
     */
    private static void finishVideo(Activity activity) {
        // Calls the completion listener the activity registered on its video view, as the player
        // would at the end of playback.
        shadowOf((VideoView) activity.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
    }
}
