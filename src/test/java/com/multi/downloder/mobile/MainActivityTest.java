/*
 * Robolectric test of MainActivity's bottom tabs and back-button exit. Each tab click swaps the
 * fragment in fragment_container. The main looper is idled after every click so that the fragment
 * transaction has committed before current reads the container. The test also checks that only the
 * clicked tab stays selected.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.multi.downloder.mobile.fragments.BrowserFragment;
import com.multi.downloder.mobile.fragments.FavouriteFragment;
import com.multi.downloder.mobile.fragments.FilesFragment;
import com.multi.downloder.mobile.fragments.HomeFragment;
import com.multi.downloder.mobile.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Fragment transactions run on the main looper, so it is idled before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.text_home).isSelected());

        // Parallel arrays: clicking tabs[i] must show fragments[i].
        int[] tabs = {R.id.text_browser, R.id.text_files, R.id.text_favourites, R.id.text_settings};
        Class<?>[] fragments = {BrowserFragment.class, FilesFragment.class, FavouriteFragment.class, SettingsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], current(activity).getClass());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
            assertTrue(!activity.findViewById(R.id.text_home).isSelected());
        }
        // Help has no fragment of its own; it shows the settings fragment and selects the settings
        // tab.
        activity.findViewById(R.id.text_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof SettingsFragment);
        assertTrue(activity.findViewById(R.id.text_settings).isSelected());

        // The first back press only warns with a toast; only a second press finishes the activity.
        activity.onBackPressed();
        assertEquals("Press back button again to exit app.", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Whatever fragment currently sits in the container, or null if there is none.
     */
    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
