/*
 * Hosts one settings sub-page, chosen by the "req_tag" string extra in the starting intent.
 * onCreate gets the fragment manager, hides the base view's send button and reads the tag.
 * setFragment then maps the tag to one of four fragments and puts it in R.id.fragment_container
 * under that tag. A missing or unrecognised tag leaves the container empty.
 */
package com.multi.downloder.mobile.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.base.BaseActivity;
import com.multi.downloder.mobile.fragments.AnnouncementFragment;
import com.multi.downloder.mobile.fragments.SettingsAboutusFragment;
import com.multi.downloder.mobile.fragments.SettingsSupportusFragment;
import com.multi.downloder.mobile.fragments.SettingsWebViewFragment;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilMethods;

public class SubSettingActivity extends BaseActivity {
    private Context mContext;
    /**
     * Passed to the chosen fragment's newInstance and also used as that fragment's tag in the
     * transaction.
     */
    private String req_tag;
    /**
     * Stays null when the tag matches no case, and setFragment relies on that to skip the
     * transaction.
     */
    private Fragment f;
    private FragmentManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_setting);
        mContext = SubSettingActivity.this;
        bindViews();
        bindData();
        setFragment();
    }


    private void bindViews() {
        manager = getSupportFragmentManager();
        customBaseview.btn_send.setVisibility(View.GONE);
    }

    private void bindData() {
        req_tag = getIntent().getStringExtra("req_tag");
        UtilMethods.LogMethod("web1233_", String.valueOf(req_tag));

    }


    private void setFragment() {
        // A switch on a null String would throw, so the null check has to come first.
        if (req_tag != null) {
            FragmentTransaction ft = manager.beginTransaction();
            // The String switch uses equals, so a tag must match one of the Config constants
            // exactly, case included.
            switch (req_tag) {
                case Config.SETTINGS_ANNOUNCEMENT:
                    f = AnnouncementFragment.newInstance(req_tag);
                    break;
                case Config.SETTINGS_ABOUT_US:
                    f = SettingsAboutusFragment.newInstance(req_tag);
                    break;
                case Config.SETTINGS_SUPPORT_US:
                    f = SettingsSupportusFragment.newInstance(req_tag);
                    break;
                case Config.SETTINGS_WEBSITE:
                    f = SettingsWebViewFragment.newInstance(req_tag);
                    break;
            }
            if (f != null) {
                ft.replace(R.id.fragment_container, f, req_tag);
                // Unlike commit, this does not throw if the activity's state is already saved, at
                // the cost that the change may be lost if the activity is restored.
                ft.commitAllowingStateLoss();
            }
        }
    }


    @Override
    public void goToSelectedFragment(String tag) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
