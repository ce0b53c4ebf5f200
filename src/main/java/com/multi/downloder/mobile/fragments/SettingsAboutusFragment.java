/*
 * Shows the about-us details kept in the stored config and opens a contact channel when one is
 * tapped. onCreateView inflates the layout, then bindViews looks up the text views and registers
 * this fragment as the click listener for the back button and the three contact views. bindData
 * then loads the AboutData target of the config's ToOne relation into the model field and fills
 * each text view. onClick reads that same model, so it depends on bindData having run first. A
 * null model or an empty value shows "N/A" on screen and a toast on click.
 */
package com.multi.downloder.mobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.AboutData;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.utils.UtilMethods;

import io.objectbox.relation.ToOne;

public class SettingsAboutusFragment extends Fragment implements View.OnClickListener {


    /**
     * Bundle key under which newInstance stores the request tag and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "req_tag";
    private Context mContext;
    private String req_tag;
    private TextView tv_btn_back, tv_btn_clear_catch;
    private LinearLayout ll_update;

    private TextView tv_about_name,tv_about_developed,tv_about_description,tv_about_skype,
     tv_about_telegram,tv_about_whatsapp;

    public SettingsAboutusFragment() {
        // Required empty public constructor
    }


    /**
     * Factory that passes the tag through the arguments Bundle, which the framework restores when
     * it recreates the fragment.
     */
    public static SettingsAboutusFragment newInstance(String req_tag) {
        SettingsAboutusFragment fragment = new SettingsAboutusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, req_tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, kept for the toasts and for the Activity cast in finishActivity.
        mContext=getActivity();
        if (getArguments() != null) {
            req_tag = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_back:
                finishActivity();
                break;
            // The stored Telegram value is parsed as the URI itself, so it must already be a full
            // link that some installed app can open.
            case R.id.tv_about_telegram:
                if (model!=null && !model.getTelegram().equals("")){
                    visitIntent(model.getTelegram());
                }else {
                    toastMsg();
                }
                break;

            case R.id.tv_about_whatsapp:
                if (model!=null && !model.getWhatsapp().equals("")){
                    visitIntent("https://api.whatsapp.com/send?phone="+ model.getWhatsapp());
                }else {
                    toastMsg();
                }
                break;

            case R.id.tv_about_skype:
                if (model!=null && !model.getSkype().equals("")){
                    // Builds a Skype chat URI, so a name "abc" becomes "skype:abc?chat".
                    visitIntent("skype:"+ model.getSkype()+ "?chat");
                }else {
                    toastMsg();
                }
                break;

            default:
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root_view=inflater.inflate(R.layout.fragment_settings_aboutus, container, false);
        bindViews(root_view);
        bindData();
        return root_view;
    }


    private void bindViews(View root_view) {

        tv_btn_back=root_view.findViewById(R.id.tv_btn_back);

        tv_about_name=root_view.findViewById(R.id.tv_about_name);
        tv_about_developed=root_view.findViewById(R.id.tv_about_developed);
        tv_about_description=root_view.findViewById(R.id.tv_about_description);
        tv_about_skype=root_view.findViewById(R.id.tv_about_skype);
        tv_about_whatsapp=root_view.findViewById(R.id.tv_about_whatsapp);
        tv_about_telegram=root_view.findViewById(R.id.tv_about_telegram);


        tv_btn_back.setOnClickListener(this);
        tv_about_skype.setOnClickListener(this);
        tv_about_whatsapp.setOnClickListener(this);
        tv_about_telegram.setOnClickListener(this);

    }

    /**
     * Package-private and set only by bindData; it stays null when the config or its about
     * relation is missing, which is why every use checks it first.
     */
    AboutData model;
    private void bindData() {
        // Reads the single config record from the ObjectBox store; this may be null before any
        // config has been saved.
        ConfigModel configModel = ObjectBoxController.getConfigModel();
        UtilMethods.LogMethod("config123_configModel", String.valueOf(configModel));

        if (configModel != null) {
            ToOne<AboutData> aboutData = configModel.getAboutData();
            if (aboutData != null) {
                UtilMethods.LogMethod("config123_versionData", String.valueOf(aboutData.getTarget()));
                // getTarget may itself be null when the relation points at nothing, and then every
                // field below shows "N/A".
                model = aboutData.getTarget();
            }
        }

        UtilMethods.LogMethod("ssmodel123_", String.valueOf(model));


        // Each field follows the same rule: a null model or an empty string shows "N/A", and
        // anything else is shown unchanged.
        if (model!=null && !model.getName().equals("")){
            tv_about_name.setText(model.getName());
        }else {
            tv_about_name.setText("N/A");
        }
        if (model!=null && !model.getDeveloped().equals("")){
            tv_about_developed.setText(model.getDeveloped());
        }else {
            tv_about_developed.setText("N/A");
        }
        if (model!=null && !model.getDescription().equals("")){
            tv_about_description.setText(model.getDescription());
        }else {
            tv_about_description.setText("N/A");
        }
        if (model!=null && !model.getSkype().equals("")){
            tv_about_skype.setText(model.getSkype());
        }else {
            tv_about_skype.setText("N/A");
        }
        if (model!=null && !model.getWhatsapp().equals("")){
            tv_about_whatsapp.setText(model.getWhatsapp());
        }else {
            tv_about_whatsapp.setText("N/A");
        }
        if (model!=null && !model.getTelegram().equals("")){
            tv_about_telegram.setText(model.getTelegram());
        }else {
            tv_about_telegram.setText("N/A");
        }


    }

    private void finishActivity() {
        // getActivity returns an Activity subclass, so the cast holds while the fragment is
        // attached; pressing back closes the whole hosting screen, not only this fragment.
        Activity activity = (Activity) mContext;
        activity.finish();
    }

    /**
     * Opens the link with ACTION_VIEW; when no installed app handles the URI, startActivity
     * throws, and the catch turns that into a toast instead of a crash.
     */
    private void visitIntent(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "App is not installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used by onClick when the model is null or the tapped contact value is empty.
     */
    private void toastMsg(){
        Toast.makeText(mContext, "Contact details not available", Toast.LENGTH_LONG).show();
    }
}
