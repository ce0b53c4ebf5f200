/*
 * Support screen with rows for mail, WhatsApp, Skype, Telegram and the website, each opening that
 * channel when tapped. bindData loads the SupportData target of the stored config into the model
 * field and gives the mail row initial focus; unlike the about screen, it writes none of the
 * values into views. onClick builds a channel-specific intent from model, and a null model or
 * empty value shows a toast. The web row does not use model; it opens SubSettingActivity with the
 * website tag.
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
import com.multi.downloder.mobile.activities.SubSettingActivity;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.models.SupportData;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilMethods;

import io.objectbox.relation.ToOne;

public class SettingsSupportusFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the request tag and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "req_tag";
    private Context mContext;
    private String req_tag;
    private TextView tv_btn_back,tv_btn_clear_catch;
    private LinearLayout  ll_update;
    private LinearLayout ll_mail, ll_whatsapp, ll_skype, ll_telegram,ll_web;

    public SettingsSupportusFragment() {
        // Required empty public constructor
    }


    public static SettingsSupportusFragment newInstance(String req_tag) {
        SettingsSupportusFragment fragment = new SettingsSupportusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, req_tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, used for toasts, the web intent and the Activity cast in
        // finishActivity.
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

            case R.id.ll_mail:
                // ACTION_SENDTO with a "mailto:" URI limits the match to mail apps, and the
                // chooser lets the user pick one each time.
                if (model!=null && !model.getEmail().equals("")){
                    // Using ACTION_SENDTO to target email specific apps
                    Intent intentMail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+model.getEmail()));
                    startActivity(Intent.createChooser(intentMail, "Chooser Title"));
                }else {
                    toastMsg();
                }
                break;

            case R.id.ll_skype:
                if (model!=null && !model.getSkype().equals("")){
                    // Builds a Skype chat URI, so a name "abc" becomes "skype:abc?chat".
                    visitIntent("skype:"+model.getSkype()+"?chat");
                }else {
                    toastMsg();
                }
                break;

            case R.id.ll_telegram:
                if (model!=null && !model.getTelegram().equals("")){
                    // The stored Telegram value is parsed as the URI itself, so it must already be
                    // a full link.
                    visitIntent(model.getTelegram());
                }else {
                    toastMsg();
                }
                break;

            case R.id.ll_web:
                // Sends Config.SETTINGS_WEBSITE, the tag for which SettingsWebViewFragment
                // resolves and loads the support website.
                Intent frame_web = new Intent(mContext, SubSettingActivity.class);
                frame_web.putExtra("req_tag", Config.SETTINGS_WEBSITE);
                startActivity(frame_web);
                break;

            case R.id.ll_whatsapp:
                if (model!=null && !model.getWhatsapp().equals("")){
                    visitIntent("https://api.whatsapp.com/send?phone="+model.getWhatsapp());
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
        View root_view=inflater.inflate(R.layout.fragment_settings_supportus, container, false);
        bindViews(root_view);
        bindData();

        return root_view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindViews(View root_view) {

        tv_btn_back=root_view.findViewById(R.id.tv_btn_back);

        ll_mail=root_view.findViewById(R.id.ll_mail);
        ll_whatsapp=root_view.findViewById(R.id.ll_whatsapp);
        ll_skype=root_view.findViewById(R.id.ll_skype);
        ll_telegram=root_view.findViewById(R.id.ll_telegram);
        ll_web=root_view.findViewById(R.id.ll_web);

        tv_btn_back.setOnClickListener(this);
        ll_mail.setOnClickListener(this);
        ll_whatsapp.setOnClickListener(this);
        ll_skype.setOnClickListener(this);
        ll_telegram.setOnClickListener(this);
        ll_web.setOnClickListener(this);

    }

    /**
     * Package-private and set only by bindData; it stays null when the config or its support
     * relation is missing.
     */
    SupportData model;
    private void bindData() {
        ConfigModel configModel = ObjectBoxController.getConfigModel();
        UtilMethods.LogMethod("config123_configModel", String.valueOf(configModel));

        if (configModel != null) {
            ToOne<SupportData> supportData = configModel.getSupportData();
            // getTarget may be null when the relation is empty, and then model stays null and
            // every contact row shows the toast.
            if (supportData != null) {
                UtilMethods.LogMethod("config123_versionData", String.valueOf(supportData.getTarget()));
                model = supportData.getTarget();

            }
        }

        // Gives the mail row initial focus, so key navigation starts there.
        ll_mail.requestFocus();

    }

    private void finishActivity() {
        Activity activity = (Activity) mContext;
        activity.finish();
    }


    /**
     * Same as in the about screen, except that it starts the activity for a result with request
     * code 101; a missing handler app throws and becomes a toast.
     */
    private void visitIntent(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            Toast.makeText(mContext, "App is not installed.", Toast.LENGTH_LONG).show();
        }
    }

    private void toastMsg(){
        Toast.makeText(mContext, "Contact details not available", Toast.LENGTH_LONG).show();
    }
}
