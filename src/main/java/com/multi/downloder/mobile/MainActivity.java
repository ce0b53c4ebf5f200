/*
 * Hosts a tab bar of six clickable layouts and swaps one fragment at a time into the fragment
 * container. Tab clicks, the fragments' load listener and goToSelectedFragment all end in
 * setFragments, which builds a new fragment, replaces the shown one and moves the selected state
 * to the chosen tab. The field f holds the fragment most recently put in place, and both
 * permission results and back presses consult it. onCreate must bind views before data, since the
 * first setFragments call needs the home tab and the fragment manager.
 */
package com.multi.downloder.mobile;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.multi.downloder.mobile.base.BaseActivity;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.fragments.BrowserFragment;
import com.multi.downloder.mobile.fragments.FavouriteFragment;
import com.multi.downloder.mobile.fragments.FilesFragment;
import com.multi.downloder.mobile.fragments.HomeFragment;
import com.multi.downloder.mobile.fragments.SettingsFragment;
import com.multi.downloder.mobile.utils.UtilMethods;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout text_home;
    private LinearLayout text_browser;
    private LinearLayout text_files;
    private LinearLayout text_favourites;
    private LinearLayout text_settings;
    private LinearLayout text_help;
    private MainActivity mContext;
    private FragmentManager manager;
    /**
     * Set by the first back press outside the browser and cleared three seconds later, so only a
     * second press inside that window reaches super.
     */
    private boolean goBack;
    private View previousSelectedView;
    /**
     * Fragment most recently committed to the container; null until bindData runs.
     */
    private Fragment f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        bindViews();
        bindData();
    }

    @Override
    public void onClick(View v) {
        UtilMethods.LogMethod("fragment123_onClick", "onClick");
        // Every listed tab ends in setFragments, but help reaches its default branch there, so
        // clicking it changes nothing.
        switch (v.getId()) {
            case R.id.text_home:
            case R.id.text_browser:
            case R.id.text_files:
            case R.id.text_favourites:
            case R.id.text_settings:
            case R.id.text_help: {
                UtilMethods.LogMethod("fragment123_", String.valueOf(v.getId()));
                setFragments(v, v.getId(), "");
            }
        }
    }

    /**
     * opens the browser fragment with the given query when a fragment asks for it
     */
    CustomInterface.loadFragmentListener fragmentListener = new CustomInterface.loadFragmentListener() {
        @Override
        public void onLoad(String classNameFragment, String queryUrl) {
            // Only the browser's class name is acted on, matched ignoring case; any other name or
            // null is ignored. Home and favourites receive this listener, so they can open the
            // browser with a query.
            if (classNameFragment != null && classNameFragment.equalsIgnoreCase(BrowserFragment.class.getName())) {
                setFragments(text_browser, R.id.text_browser, queryUrl);
            }
        }
    };

    @Override
    public void goToSelectedFragment(String selectedFragmentName) {
        // Only the files fragment can be chosen this way; other names do nothing.
        if (selectedFragmentName != null && selectedFragmentName.equals(FilesFragment.class.getName())) {
            setFragments(text_files, R.id.text_files, "");
        }
    }

    /**
     * forwards the permission result to the browser fragment if it is shown
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        UtilMethods.LogMethod("download2as34_", "onRequestPermissionsResult");
        // Results are passed on only while the browser is shown; otherwise they stop here, as
        // super is not called.
        if (f instanceof BrowserFragment) {

            f.onRequestPermissionsResult (requestCode, permissions, grantResults);

        }

    }


    private void bindViews() {
        text_home = findViewById(R.id.text_home);
        text_browser = findViewById(R.id.text_browser);
        text_files = findViewById(R.id.text_files);
        text_favourites = findViewById(R.id.text_favourites);
        text_settings = findViewById(R.id.text_settings);
        text_help = findViewById(R.id.text_help);

        text_home.setOnClickListener(this);
        text_browser.setOnClickListener(this);
        text_files.setOnClickListener(this);
        text_favourites.setOnClickListener(this);
        text_settings.setOnClickListener(this);
        text_help.setOnClickListener(this);
    }

    private void bindData() {
        // The manager must be stored before setFragments, which begins its transaction on it. Home
        // is shown on every onCreate, including recreation.
        manager = getSupportFragmentManager();
        setFragments(text_home, R.id.text_home, "");
    }

    /**
     * if user selects any option, we can set corresponding fragments
     *
     * @param view   view
     * @param viewId viewId
     */
    private void setFragments(View view, int viewId, String queryUrl) {
        // Each call makes a new fragment instance, so reselecting a tab starts that screen afresh
        // rather than reusing the old one.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (viewId) {
            case R.id.text_home: {
                f = HomeFragment.newInstance("", fragmentListener);
            }
            break;
            case R.id.text_browser: {
                f = BrowserFragment.newInstance(queryUrl);
            }
            break;
            case R.id.text_files: {
                // customBaseview is inherited from BaseActivity.
                f = FilesFragment.newInstance("", customBaseview);
            }
            break;
            case R.id.text_favourites: {
                f = FavouriteFragment.newInstance("", fragmentListener);
            }
            break;
            case R.id.text_settings: {
                f = SettingsFragment.newInstance("", "");
            }
            break;
            default:
                // Help has no screen of its own: the shown fragment and tab stay.
                return;
        }

        transaction.replace(R.id.fragment_container, f);
        // Allowing state loss lets the swap run even after the activity state has been saved, at
        // the cost that it may not survive a restore.
        transaction.commitAllowingStateLoss();

        view.requestFocus();

        // Clearing the old tab first keeps at most one tab selected; clicking the same tab again
        // clears and then sets it.
        if (previousSelectedView != null) {
            previousSelectedView.setSelected(false);
        }

        view.setSelected(true);

        previousSelectedView = view;
    }

    /**
     * lets the browser fragment handle back first; otherwise a second press
     * within three seconds is needed before the super method is called
     */
    @Override
    public void onBackPressed() {
        UtilMethods.LogMethod("onBack123_", "onBackPressed");
        if (f instanceof BrowserFragment) {
            // A false result from the browser consumes the press; true falls through to super
            // without the double-press check.
            if (!((BrowserFragment) f).onBackPressed()) {
                return;
            }
        } else {
            if (!goBack) {
                Toast.makeText(mContext, "Press back button again to exit app.", Toast.LENGTH_SHORT).show();
                goBack = true;
                // The handler posts to the looper of the thread it is created on, here the main
                // thread, so goBack is reset on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack = false;
                    }
                }, 3000);

                return;
            }
        }
        super.onBackPressed();
    }
}
