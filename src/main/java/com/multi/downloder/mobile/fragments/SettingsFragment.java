/*
 * Main settings screen with three toggle rows backed by the app PrefManager and three rows that
 * open SubSettingActivity. bindViews makes the FrameLayout rows, not the checkboxes, the click
 * targets. bindData copies the stored preferences into the checkboxes each time the view is
 * created. onClick flips a checkbox and writes the new value back. The auto-install checkbox is
 * the inverse of the ask-before-install preference.
 */
package com.multi.downloder.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.activities.SubSettingActivity;
import com.multi.downloder.mobile.utils.Config;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private FrameLayout frame_download_folder, frame_apk_auto_install, frame_browser_auto_open;
    private FrameLayout frame_java_script, frame_about_us, frame_support_us;
    private FrameLayout frame_announcement;
    private CheckBox checkbox_auto_install, checkbox_auto_browser, checkbox_java_script;

    private String mParam1;
    private String mParam2;

    /**
     * The hosting activity, used as the Context for the SubSettingActivity intents.
     */
    private Context mContext;

    //constructor
    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores both strings in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root_view = inflater.inflate(R.layout.fragment_settings, container, false);
        bindViews(root_view);
        bindData();
        return root_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The checkbox is read before it is flipped, and the preference is set to the new
            // state, so the checkbox and the stored value stay in step.
            case R.id.frame_browser_auto_open:
                if (checkbox_auto_browser.isChecked()) {
                    checkbox_auto_browser.setChecked(false);
                    MyApplication.getInstance().getPrefManager().setAlwaysOpenWebBrowser(false);
                } else {
                    checkbox_auto_browser.setChecked(true);
                    MyApplication.getInstance().getPrefManager().setAlwaysOpenWebBrowser(true);
                }
                break;

            case R.id.frame_java_script:
                if (checkbox_java_script.isChecked()) {
                    checkbox_java_script.setChecked(false);
                    MyApplication.getInstance().getPrefManager().setJavaScriptEnabled(false);
                } else {
                    checkbox_java_script.setChecked(true);
                    MyApplication.getInstance().getPrefManager().setJavaScriptEnabled(true);
                }
                break;

            // Inverted mapping: checking auto install stores askBeforeInstall=false, and
            // unchecking it stores true.
            case R.id.frame_apk_auto_install:
                if (checkbox_auto_install.isChecked()) {
                    checkbox_auto_install.setChecked(false);
                    MyApplication.getInstance().getPrefManager().setAskBeforeInstall(true);
                } else {
                    checkbox_auto_install.setChecked(true);
                    MyApplication.getInstance().getPrefManager().setAskBeforeInstall(false);
                }
                break;

            // The three sub-page rows differ only in the Config tag sent under the "req_tag"
            // extra.
            case R.id.frame_about_us:
                Intent frame_about_us = new Intent(mContext, SubSettingActivity.class);
                frame_about_us.putExtra("req_tag", Config.SETTINGS_ABOUT_US);
                startActivity(frame_about_us);
                break;

            case R.id.frame_announcement:
                Intent frame_announcement = new Intent(mContext, SubSettingActivity.class);
                frame_announcement.putExtra("req_tag", Config.SETTINGS_ANNOUNCEMENT);
                startActivity(frame_announcement);
                break;

            case R.id.frame_support_us:
                Intent suport_us = new Intent(mContext, SubSettingActivity.class);
                suport_us.putExtra("req_tag", Config.SETTINGS_SUPPORT_US);
                startActivity(suport_us);
                break;
            default:
                break;
        }
    }


    /**
     * Only the frame rows get this fragment as click listener; a tap on the download-folder row
     * reaches the default branch, and bindData hides that row.
     */
    private void bindViews(View root_view) {
        frame_download_folder = root_view.findViewById(R.id.frame_download_folder);
        frame_apk_auto_install = root_view.findViewById(R.id.frame_apk_auto_install);
        frame_browser_auto_open = root_view.findViewById(R.id.frame_browser_auto_open);
        frame_java_script = root_view.findViewById(R.id.frame_java_script);
        frame_about_us = root_view.findViewById(R.id.frame_about_us);
        frame_announcement = root_view.findViewById(R.id.frame_announcement);
        frame_support_us = root_view.findViewById(R.id.frame_support_us);

        checkbox_auto_install = root_view.findViewById(R.id.checkbox_auto_install);
        checkbox_auto_browser = root_view.findViewById(R.id.checkbox_auto_browser);
        checkbox_java_script = root_view.findViewById(R.id.checkbox_java_script);

        frame_download_folder.setOnClickListener(this);
        frame_apk_auto_install.setOnClickListener(this);
        frame_browser_auto_open.setOnClickListener(this);
        frame_java_script.setOnClickListener(this);
        frame_about_us.setOnClickListener(this);
        frame_support_us.setOnClickListener(this);
        frame_announcement.setOnClickListener(this);
    }

    /**
     * Runs on every onCreateView, so a recreated view shows the stored preferences rather than the
     * layout defaults.
     */
    private void bindData() {
        //checkbox values checked or not on based of saved preferences
        //set apk auto install
        if (MyApplication.getInstance().getPrefManager().getAskBeforeInstall()) {
            // Asking before install means auto install is off, so the checkbox is unchecked; this
            // mirrors the inversion in onClick.
            checkbox_auto_install.setChecked(false);
        } else {
            checkbox_auto_install.setChecked(true);
        }

        //browser auto open
        if (MyApplication.getInstance().getPrefManager().getAlwaysOpenWebBrowser()) {
            checkbox_auto_browser.setChecked(true);
        } else {
            checkbox_auto_browser.setChecked(false);
        }

        //javascript checked or not
        if (MyApplication.getInstance().getPrefManager().getJavaScriptEnabled()) {
            checkbox_java_script.setChecked(true);
        } else {
            checkbox_java_script.setChecked(false);
        }

        //download folder setting is hidden
        frame_download_folder.setVisibility(View.GONE);
    }
}
