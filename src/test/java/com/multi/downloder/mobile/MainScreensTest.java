/*
 * Robolectric tests of MainActivity's screens against data stored through ObjectBoxController or
 * written to external storage. The tests cover the home app list, favourites, settings toggles and
 * the downloaded-files list. The static helpers carry the shared steps. start builds the activity
 * and idles the main looper. laidOut gives a RecyclerView a fixed size so that its row views
 * exist. row fetches a row by adapter position. menu and pick long-press the first row and click a
 * popup entry by its label. assertBrowserOn checks that a click ended in the browser fragment
 * showing the expected URL.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.activities.SubSettingActivity;
import com.multi.downloder.mobile.common.MyPreferenceManager;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.fragments.BrowserFragment;
import com.multi.downloder.mobile.models.AppManage;
import com.multi.downloder.mobile.models.FavouriteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppRunner.class)
public class MainScreensTest {

    @Test
    public void homeListsTheStoredAppsAndOpensTheirLinkInTheBrowser() {
        // Stored in order, so Player sits at position 0 and Notes at position 1.
        for (String name : new String[]{"Player", "Notes"}) {
            AppManage app = new AppManage();
            app.setAppName(name);
            app.setApkUrl("http://apps.example/" + name);
            ObjectBoxController.addAppManages(app);
        }
        MainActivity activity = start();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // With the browser preference at its starting value, a click goes straight to the browser
        // with the app's link.
        row(activity, 1).performClick();
        assertBrowserOn(activity, "http://apps.example/Notes");

        // With always-open turned off, the same click must first ask in a dialog, and the browser
        // opens only after yes.
        MyApplication.getInstance().getPrefManager().setAlwaysOpenWebBrowser(false);
        activity.findViewById(R.id.text_home).performClick();
        idle();
        row(activity, 0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_yes).performClick();
        assertBrowserOn(activity, "http://apps.example/Player");
    }

    @Test
    public void favouritesAddCheckedOpenAndRemoveAll() {
        // One favourite is stored beforehand, so the one added through the dialog lands at
        // position 1.
        ObjectBoxController.addFavourites(favourite("One", "http://one.example/"));
        MainActivity activity = start();
        activity.findViewById(R.id.text_favourites).performClick();
        AppRunner.until(() -> list(activity).getVisibility() == View.VISIBLE);

        menu(activity, "Add new favourite");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText url = dialog.findViewById(R.id.et_url);
        // An empty name and a bare host without scheme must both be rejected with field errors,
        // and the dialog must stay open.
        url.setText("two.example");
        dialog.findViewById(R.id.btn_save).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(((EditText) dialog.findViewById(R.id.et_name)).getError());
        assertNotNull(url.getError());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Two");
        url.setText("http://two.example/");
        dialog.findViewById(R.id.btn_save).performClick();
        assertFalse(dialog.isShowing());
        // The list updates after the save, so the test waits for the second row before reading it.
        AppRunner.until(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals("Two", ((TextView) row(activity, 1).findViewById(R.id.text_1)).getText().toString());

        row(activity, 1).performClick();
        assertBrowserOn(activity, "http://two.example/");

        activity.findViewById(R.id.text_favourites).performClick();
        AppRunner.until(() -> list(activity).getVisibility() == View.VISIBLE);
        // Remove all acts only after yes, and the empty-list text must show once the list is
        // cleared.
        menu(activity, "Remove all favourites");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        AppRunner.until(() -> activity.findViewById(R.id.text_no_file_found).getVisibility() == View.VISIBLE);
        assertTrue(ObjectBoxController.getAllFavourite().isEmpty());
    }

    @Test
    public void settingsRowsFlipTheirBoxAndPreference() {
        MainActivity activity = start();
        activity.findViewById(R.id.text_settings).performClick();
        idle();
        MyPreferenceManager prefs = MyApplication.getInstance().getPrefManager();
        CheckBox install = activity.findViewById(R.id.checkbox_auto_install);
        // The auto-install box starts checked. Clicking its row unchecks it and turns
        // ask-before-install on, so box and preference are opposites.
        assertTrue(install.isChecked());
        activity.findViewById(R.id.frame_apk_auto_install).performClick();
        assertFalse(install.isChecked());
        assertTrue(prefs.getAskBeforeInstall());
        activity.findViewById(R.id.frame_browser_auto_open).performClick();
        // The browser and JavaScript rows flip their box and their preference the same way, both
        // ending false.
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_auto_browser)).isChecked());
        assertFalse(prefs.getAlwaysOpenWebBrowser());
        activity.findViewById(R.id.frame_java_script).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_java_script)).isChecked());
        assertFalse(prefs.getJavaScriptEnabled());

        // About us opens SubSettingActivity, naming the page in the req_tag extra.
        activity.findViewById(R.id.frame_about_us).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("About us", next.getStringExtra("req_tag"));
    }

    @Test
    public void filesListDownloadsInstallsApksAfterAskingAndDeletesAfterAsking() throws Exception {
        // The files screen lists a folder in external storage named after the app_name string.
        File folder = new File(Environment.getExternalStorageDirectory(), activityName());
        folder.mkdirs();
        File apk = new File(folder, "player.apk");
        Files.write(apk.toPath(), new byte[2048]);
        MainActivity activity = start();
        activity.findViewById(R.id.text_files).performClick();
        AppRunner.until(() -> list(activity).getVisibility() == View.VISIBLE);
        assertEquals("player.apk", ((TextView) row(activity, 0).findViewById(R.id.text_1)).getText().toString());
        // 2048 bytes is about 0.00195 MB, which shows as 0.00 with two decimals.
        assertEquals("0.00 MB", ((TextView) row(activity, 0).findViewById(R.id.text_3)).getText().toString());

        // With ask-before-install on, tapping an APK asks first, and only yes starts the package
        // installer intent.
        MyApplication.getInstance().getPrefManager().setAskBeforeInstall(true);
        row(activity, 0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to install player.apk ?", ((TextView) ask.findViewById(R.id.text_msg)).getText().toString());
        ask.findViewById(R.id.btn_yes).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Delete also asks first: the file still exists until yes is pressed, and then it is gone
        // and a toast confirms it.
        menu(activity, "Delete");
        assertTrue(apk.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(apk.exists());
        assertEquals(activity.getString(R.string.str_toast_delete), ShadowToast.getTextOfLatestToast());
        AppRunner.until(() -> activity.findViewById(R.id.text_no_file_found).getVisibility() == View.VISIBLE);
    }

    /**
     * The app_name string, used as the name of the folder the files screen reads.
     */
    private static String activityName() {
        return MyApplication.getInstance().getString(R.string.app_name);
    }

    /**
     * Builds the activity and idles the main looper so the first fragment is committed before use.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_files);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so the list is laid out
     * first; a position beyond the visible area still fails.
     */
    static View row(MainActivity activity, int position) {
        return laidOut(list(activity)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays the list out on a phone-sized area, so that its rows exist.
     */
    static RecyclerView laidOut(RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED with size 0, which lets layout assign the fixed 480
        // by 1600 box that holds the rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Long-presses the first row and picks the popup entry with that label.
     */
    static void menu(MainActivity activity, String label) {
        // Always long-presses position 0, so the menu acts on the first row.
        row(activity, 0).performLongClick();
        pick(label);
    }

    /**
     * Clicks the entry with that label in the popup menu shown last.
     */
    static void pick(String label) {
        // The popup comes from the shadow application, which records the last popup window shown.
        PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        RecyclerView entries = laidOut(popup.getContentView().findViewById(R.id.recycler_popup));
        // Entries are searched in order and the first one whose text equals the label is clicked;
        // each entry view must be a TextView, and a missing label fails the test.
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            View entry = entries.findViewHolderForAdapterPosition(i).itemView;
            if (label.contentEquals(((TextView) entry).getText())) {
                entry.performClick();
                return;
            }
        }
        throw new AssertionError("No menu entry " + label);
    }

    private static void assertBrowserOn(MainActivity activity, String url) {
        idle();
        // The click must have switched the container to the browser fragment with the URL in its
        // search field.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof BrowserFragment);
        assertEquals(url, ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
    }

    private static FavouriteModel favourite(String name, String url) {
        FavouriteModel model = new FavouriteModel();
        model.setName(name);
        model.setUrl(url);
        return model;
    }
}
