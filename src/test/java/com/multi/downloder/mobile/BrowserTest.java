/*
 * Drives the in-app browser through MainActivity under Robolectric. It covers typed text becoming
 * a URL or a search, the menu's favourite and JavaScript items, back navigation, and downloads
 * started from a link. Download tests serve files from a local ConfigHost or HttpServer. They walk
 * the permission request, progress dialog, install intent, cancel and failure paths. Helpers open
 * the browser, type, choose menu items and refuse permissions.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.multi.downloder.mobile.common.DownloadFileFromServer;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(AppRunner.class)
public class BrowserTest {

    @Test
    public void typedTextLoadsAUrlOrASearch() {
        MainActivity activity = openBrowser();
        WebView webView = activity.findViewById(R.id.webView);
        type(activity, "example.com");
        assertEquals("http://example.com", shadowOf(webView).getLastLoadedUrl());
        type(activity, "two words");
        assertEquals("https://www.google.com/search?q=two%20words", shadowOf(webView).getLastLoadedUrl());
        type(activity, "");
        assertEquals("Please enter valid url.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAddsAndRemovesTheFavouriteAndTogglesJavaScript() {
        MainActivity activity = openBrowser();
        WebView webView = activity.findViewById(R.id.webView);
        type(activity, "http://page.example/");
        menu(activity, "Add this page to favourites");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The save dialog is filled in with the page URL, and the saved favourite is named after
        // the page title.
        assertEquals("http://page.example/", ((EditText) dialog.findViewById(R.id.et_url)).getText().toString());
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals(webView.getTitle(), ObjectBoxController.getAllFavourite().get(0).getName());

        menu(activity, "Remove this page from favourites");
        // Removal waits for confirmation in a dialog; only the yes button deletes the favourite.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(ObjectBoxController.getAllFavourite().isEmpty());

        menu(activity, "Disable JavaScript and Reload Page");
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        // Each JavaScript toggle flips the setting and reloads the page once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        menu(activity, "Enable JavaScript and Reload Page");
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void backWalksThePageHistoryFirst() {
        MainActivity activity = openBrowser();
        WebView webView = activity.findViewById(R.id.webView);
        // With history available, back goes back in the WebView and the activity keeps running.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linkToAFileDownloadsItAfterThePermissionAndInstallsTheApk() throws Exception {
        try (ConfigHost host = new ConfigHost()) {
            MainActivity activity = openBrowser();
            WebView webView = activity.findViewById(R.id.webView);
            // Handing the WebView a link to an .apk starts a download instead of loading a page.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, host.url + "/apps/player.apk");
            AppRunner.until(() -> shadowOf(activity).getLastRequestedPermission() != null);
            // Without the storage permission, the download first asks for it with request code
            // 1001. Taking that request intent off the queue lets the next started activity be the
            // installer.
            assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(activity).getNextStartedActivity();

            shadowOf(MyApplication.getInstance()).grantPermissions(Config.PERMISSION_LIST);
            // Granting the permission and then calling the callback by hand resumes the download
            // that was waiting for it.
            activity.onRequestPermissionsResult(1001, Config.PERMISSION_LIST, new int[]{PackageManager.PERMISSION_GRANTED});
            File file = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/player.apk");
            // The installer intent is started only after the file is written, so its appearance
            // marks the end of the download.
            AppRunner.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // The file lands in a folder named after the app in external storage and holds the
            // body the test host served.
            assertTrue(Files.readString(file.toPath()).startsWith("PK placeholder"));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertEquals("Downloading player.apk", ((TextView) progress.findViewById(R.id.dialog_title)).getText().toString());
            assertEquals("100%", ((TextView) progress.findViewById(R.id.text_progress_percentage)).getText().toString());
            // The progress dialog reached 100% and is closed by the time the installer starts.
            assertFalse(progress.isShowing());
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(file.getAbsolutePath(), install.getData().getPath());

            activity.findViewById(R.id.text_files).performClick();
            AppRunner.until(() -> MainScreensTest.list(activity).getAdapter() != null);
            View row = MainScreensTest.row(activity, 0);
            assertEquals("player.apk", ((TextView) row.findViewById(R.id.text_1)).getText().toString());
            // The downloaded file is the first row of the file list, and a payload this small
            // shows as 0.00 MB.
            assertEquals("0.00 MB", ((TextView) row.findViewById(R.id.text_3)).getText().toString());
        }
    }

    @Test
    public void cancelStopsTheDownloadRemovesThePartAndTellsTheListener() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 takes any free loopback port. The handler claims a 1,000,000 byte body, sends
        // 1,000 bytes and then blocks on the latch, so the download stays in progress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1_000_000);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.getResponseBody().flush();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        server.start();
        shadowOf(MyApplication.getInstance()).grantPermissions(Config.PERMISSION_LIST);
        MainActivity activity = MainScreensTest.start();
        boolean[] cancelled = {false};
        // The last argument is called when the download is cancelled; it sets the flag the test
        // waits for.
        new DownloadFileFromServer(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/big.zip",
                null, null, null, () -> cancelled[0] = true);
        File part = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/big.zip");
        // Waiting until the partial file holds the first 1,000 bytes shows the transfer has
        // started before cancel is pressed.
        AppRunner.until(() -> part.length() == 1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // The latch is released only after cancel, so the cancel ends the transfer, not the server
        // closing the connection.
        release.countDown();
        AppRunner.until(() -> cancelled[0]);
        // Cancelling deletes the partial file as well as calling the listener.
        assertFalse(part.exists());
        server.stop(0);
    }

    @Test
    public void failedDownloadToastsLeavesNoFileAndCanBeTriedAgain() throws Exception {
        try (ConfigHost host = new ConfigHost()) {
            shadowOf(MyApplication.getInstance()).grantPermissions(Config.PERMISSION_LIST);
            MainActivity activity = openBrowser();
            WebView webView = activity.findViewById(R.id.webView);
            // Permission is granted up front, so the failing download ends at once with a toast,
            // leaves no file behind and closes the progress dialog.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, host.url + "/apps/missing.apk");
            AppRunner.until(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/missing.apk").exists());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // With the toast cleared, a second attempt on the same link must fail and toast again,
            // which shows a failure leaves nothing that blocks a retry.
            ShadowToast.reset();
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, host.url + "/apps/missing.apk");
            AppRunner.until(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void refusedPermissionAsksAgainOnYesAndGivesUpOnNo() throws Exception {
        try (ConfigHost host = new ConfigHost()) {
            MainActivity activity = openBrowser();
            WebView webView = activity.findViewById(R.id.webView);
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, host.url + "/apps/player.apk");
            AppRunner.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // Each refusal brings up a dialog. Yes asks for the permission again, which is refused
            // a second time; no abandons the download.
            refuse(activity);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            refuse(activity);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
            MainScreensTest.idle();
            // After giving up, nothing more is started and no file is written.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/player.apk").exists());
        }
    }

    /**
     * The user refuses the permission request the activity made last.
     */
    private static void refuse(MainActivity activity) {
        // Takes the pending permission request off the queue and answers it with PERMISSION_DENIED
        // for Config.PERMISSION_LIST.
        Intent request = shadowOf(activity).getNextStartedActivity();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", Config.PERMISSION_LIST)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private static MainActivity openBrowser() {
        MainActivity activity = MainScreensTest.start();
        activity.findViewById(R.id.text_browser).performClick();
        // Idling lets the browser screen finish its queued setup before the test touches its
        // views.
        MainScreensTest.idle();
        return activity;
    }

    private static void type(MainActivity activity, String text) {
        EditText search = activity.findViewById(R.id.et_search);
        search.setText(text);
        // Firing the search action does what pressing the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void menu(MainActivity activity, String label) {
        activity.findViewById(R.id.img_btn_menu).performClick();
        // Opens the overflow menu and picks the item by its label.
        MainScreensTest.pick(label);
    }
}
