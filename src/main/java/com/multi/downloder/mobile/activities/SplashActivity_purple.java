/*
 * Shows a splash screen that loads Firebase Remote Config and only then decides whether the user
 * may go on to MainActivity. After a successful fetch it activates the values and reads the
 * package-name, version and store-link keys into fields. If a support/about URL is set, it first
 * downloads that JSON in the background with MyAsyncClass, then continues through dataInterface.
 * checkPackageName must match a fixed name before checkVersionUpdate runs, and only a matching
 * version or the dialog's remind choice reaches gotoNext. A failed fetch shows the retry panel,
 * whose button restarts the whole sequence from initFirebaseConfig.
 */
package com.multi.downloder.mobile.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.multi.downloder.mobile.BuildConfig;
import com.multi.downloder.mobile.MainActivity;
import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.common.CustomDialogs;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.common.MyAsyncClass;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.RemoteModel;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity_purple extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as the concrete activity so it can serve both as the Context for views and toasts and
     * as the lifecycle owner passed to task listeners.
     */
    private SplashActivity_purple mContext;
    //views
    private LinearLayout linear_no_internet;
    private TextView text_retry, text_error, text_change_wifi;
    private ImageView app_logo;
    private ProgressBar progressBar;


    //global
    public static boolean config_force_update = false;
    /**
     * Stays empty until a successful fetch assigns it, then is compared case-insensitively with
     * BuildConfig.VERSION_NAME.
     */
    private String config_version_name = "";
    /**
     * Store links opened by the update dialog; the device feature check in onUpdate picks which
     * one is used.
     */
    private String config_play_store, config_amazon_store;
    /**
     * Compared for exact equality with BuildConfig.VERSION_CODE, which is an int widened to long
     * for the comparison.
     */
    private long config_version_code;
    /**
     * Filled from the "pname_phone" key and passed to checkPackageName on each path that continues
     * after a successful fetch.
     */
    private String package_name;

    //firebase remote config
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = SplashActivity_purple.this;
        bindViews();
        bindData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_retry:
                // Retry re-runs initFirebaseConfig rather than only fetchDataFromFirebase, so the
                // error panel is hidden and the settings and defaults are applied again before the
                // new fetch.
                initFirebaseConfig();
                break;

            case R.id.text_change_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;

        }
    }


    private void bindViews() {
        linear_no_internet = findViewById(R.id.linear_no_internet);
        text_retry = findViewById(R.id.text_retry);
        text_error = findViewById(R.id.text_error);
        text_change_wifi = findViewById(R.id.text_change_wifi);
        app_logo = findViewById(R.id.app_logo);
        progressBar = findViewById(R.id.progressBar);


        // Both listeners route into onClick, which tells the two views apart by their id.
        text_retry.setOnClickListener(this);
        text_change_wifi.setOnClickListener(this);
    }


    private void bindData() {
        // Records the purple app type in preferences before any config is fetched, so it is set
        // even if the user never gets past this screen.
        MyApplication.getInstance().getPrefManager().setAppType(Config.APP_TYPE_PURPLE);
        initFirebaseConfig();
    }


    private void initFirebaseConfig() {
        // Hides any error panel left by an earlier attempt so that a retry starts from a clean
        // screen.
        linear_no_internet.setVisibility(View.GONE);
        //fetch data from firebase
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Values from the XML resource are returned for any key the fetched config does not
        // contain.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetchDataFromFirebase();
    }


    private void fetchDataFromFirebase() {
        progressBar.setVisibility(View.VISIBLE);
        // These first two fetches only write log lines; the result that drives the screen comes
        // only from the third fetch's completion listener below.
        mFirebaseRemoteConfig.fetch().addOnFailureListener(mContext, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                UtilMethods.LogMethod("config123_failure", "onFailure");
                UtilMethods.LogMethod("config123_eeee", String.valueOf(e));
            }
        });

        mFirebaseRemoteConfig.fetch().addOnSuccessListener(mContext, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                UtilMethods.LogMethod("config123_onSuccess", "onSuccess");
            }
        });


        // Cache expiration in seconds: 30000 s is about 8.3 hours, so a stored fetch younger than
        // that is reused instead of asking the server again.
        long cacheExpiration = 30000L;
        // Passing the activity scopes the listener to its lifecycle, so the callback is removed
        // when the activity stops.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            private boolean fetchDataSuccessfully;

            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    UtilMethods.LogMethod("config123_isSuccessful", "Successful");
                    fetchDataSuccessfully = true;
                    // Activating makes the just-fetched values visible to the getString,
                    // getBoolean and getLong calls below; otherwise those calls would still return
                    // the previously active or default values.
                    mFirebaseRemoteConfig.activateFetched();
                } else {
                    fetchDataSuccessfully = false;
                    UtilMethods.LogMethod("config123_isSuccessful", "fail");
                    // On failure only the retry panel appears and nothing else runs, so the user
                    // stays here until they tap retry or change Wi-Fi.
                    text_error.setText("Something went wrong...");
                    linear_no_internet.setVisibility(View.VISIBLE);
                }
                if (fetchDataSuccessfully) {
                    //get all data from firebase
                    package_name = mFirebaseRemoteConfig.getString("pname_phone");
                    String support_aboutUs = mFirebaseRemoteConfig.getString("support_about");
                    // This field is public static, so the last fetched force-update flag stays
                    // readable from other classes after this screen finishes.
                    config_force_update = mFirebaseRemoteConfig.getBoolean("phone_force_update");
                    config_version_name = mFirebaseRemoteConfig.getString("phone_version_name");
                    config_version_code = mFirebaseRemoteConfig.getLong("phone_version_code");
                    config_play_store = mFirebaseRemoteConfig.getString("phone_playstore");
                    config_amazon_store = mFirebaseRemoteConfig.getString("phone_amazon");


                    //for log
                    UtilMethods.LogMethod("config123_package_name", String.valueOf(package_name));
                    UtilMethods.LogMethod("config123_support_aboutus", String.valueOf(support_aboutUs));
                    UtilMethods.LogMethod("config123_config_force_update", String.valueOf(config_force_update));
                    UtilMethods.LogMethod("config123_config_version_name", String.valueOf(config_version_name));
                    UtilMethods.LogMethod("config123_config_version_code", String.valueOf(config_version_code));
                    UtilMethods.LogMethod("config123_config_play_store", String.valueOf(config_play_store));
                    UtilMethods.LogMethod("config123_config_amazon_store", String.valueOf(config_amazon_store));

                    // A non-empty support/about URL starts a background GET whose dataInterface
                    // callbacks go on to checkPackageName; a null or empty value skips the
                    // download and goes straight to it.
                    if (support_aboutUs != null && !support_aboutUs.equalsIgnoreCase("")) {
                        //do background work
                        new MyAsyncClass(mContext, MyAsyncClass.GET, support_aboutUs, null, dataInterface).execute();
                    } else {
                        checkPackageName(package_name);
                    }
                }
            }
        });
    }


    //callback which is called after background work
    MyAsyncClass.AsyncInterface dataInterface = new MyAsyncClass.AsyncInterface() {
        // Runs before the request starts and keeps the retry panel hidden while the download is in
        // flight.
        @Override
        public void onPreExecute() {
            UtilMethods.LogMethod("config123_onPreExecute", "onPreExecute");
            text_error.setText("Something went wrong...");
            linear_no_internet.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            UtilMethods.LogMethod("config123_onSuccess", "onSuccess");
            checkPackageName(package_name);
        }

        @Override
        public void onError(String msg) {
            UtilMethods.LogMethod("config123_onError", "onError");
            checkPackageName(package_name);
        }


        @Override
        public void parseJson(String response) {
            if (response != null) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        UtilMethods.LogMethod("config123_startingArray", "startingArray");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // For example, [{"support":{"email":"a"},"about":{"name":"b"}}] sets only
                        // the support email and the about name, and the other fields keep their
                        // RemoteModel defaults.
                        RemoteModel remoteModel = new RemoteModel();

                        //support
                        if (jsonObject.has("support")) {
                            JSONObject jsonObject_support = jsonObject.getJSONObject("support");
                            if (jsonObject_support.has("email"))
                                remoteModel.setSupport_email(jsonObject_support.getString("email"));

                            if (jsonObject_support.has("skype"))
                                remoteModel.setSupport_skype(jsonObject_support.getString("skype"));

                            if (jsonObject_support.has("web"))
                                remoteModel.setSupport_web(jsonObject_support.getString("web"));

                            if (jsonObject_support.has("whatsapp"))
                                remoteModel.setSupport_whatsapp(jsonObject_support.getString("whatsapp"));

                            if (jsonObject_support.has("telegram"))
                                remoteModel.setSupport_telegram(jsonObject_support.getString("telegram"));
                        }


                        //about
                        if (jsonObject.has("about")) {
                            JSONObject jsonObject_about = jsonObject.getJSONObject("about");
                            if (jsonObject_about.has("name"))
                                remoteModel.setAbout_name(jsonObject_about.getString("name"));

                            if (jsonObject_about.has("description"))
                                remoteModel.setAbout_description(jsonObject_about.getString("description"));

                            if (jsonObject_about.has("developed"))
                                remoteModel.setAbout_developed(jsonObject_about.getString("developed"));

                            if (jsonObject_about.has("skype"))
                                remoteModel.setAbout_skype(jsonObject_about.getString("skype"));

                            if (jsonObject_about.has("whatsapp"))
                                remoteModel.setAbout_whatsapp(jsonObject_about.getString("whatsapp"));

                            if (jsonObject_about.has("telegram"))
                                remoteModel.setAbout_telegram(jsonObject_about.getString("telegram"));
                        }


                        ObjectBoxController.addRemoteModel(remoteModel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public HashMap<String, String> setHeaders() {
            return null;
        }

        @Override
        public RequestBody setParams() {
            return null;
        }
    };


    /**
     * Compares the configured package name with a fixed string, not with the running app's own
     * package. equals is case-sensitive, and a null argument simply fails to match. A mismatch
     * only shows a toast and leaves the user on the splash screen with no further navigation.
     */
    private void checkPackageName(String firebasePackageName) {
        String myPackageName = "com.venture.loader.mobile";
        if (myPackageName.equals(firebasePackageName)) {
            checkVersionUpdate();
        } else {
            Toast.makeText(mContext, "This is not your property.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Both the code and the name must equal the app's own (BuildConfig). Any difference, higher or
     * lower, shows the dialog: remote code 2 with name "1.0" prompts, while code 1 with "1.0" goes
     * straight on.
     */
    private void checkVersionUpdate() {
        int currentVersionCode = BuildConfig.VERSION_CODE;
        String currentVersionName = BuildConfig.VERSION_NAME;

        if (config_version_code == currentVersionCode && config_version_name.equalsIgnoreCase(currentVersionName)) {
            gotoNext();
        } else {
            // Remind continues to MainActivity, while update opens a store link without finishing
            // this activity.
            CustomDialogs.showVersionUpdateDialog(mContext, "", new CustomInterface.versionUpdateInterface() {
                @Override
                public void onRemindMe(Dialog dialog) {
                    gotoNext();
                }

                @Override
                public void onUpdate(Dialog dialog) {
                    // Devices that report the Fire TV system feature get the Amazon store link;
                    // every other device gets the Play Store link.
                    if (mContext.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config_amazon_store)));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config_play_store)));
                    }
                }
            });
        }
    }


    private void gotoNext() {
        startActivity(new Intent(mContext, MainActivity.class));
        // Finishing removes the splash from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish();
    }

}
