/*
 * Shows a splash (a downloaded video on external storage, a stored image from the database, or a
 * bundled raw video), then loads Firebase Remote Config, downloads a JSON config from the URL it
 * names, decodes and stores it through ObjectBoxController, and finally opens MainActivity or
 * offers an update. Control runs onCreate → bindData → initFirebaseConfig → fetchDataFromFirebase
 * → MyAsyncClass with dataInterface. From there it goes to dataInterface.onSuccess or onError,
 * then to fetchAppDesignTask or straight to checkPackageName, then checkVersionUpdate and
 * gotoNext. The fields filled by Remote Config and parseJson are shared state that later steps
 * read. So package_name must be set before checkPackageName runs, and the splash URLs must be set
 * before onSuccess chooses a branch.
 */
package com.multi.downloder.mobile.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.multi.downloder.mobile.common.DownloadFileFromServer;
import com.multi.downloder.mobile.common.MyAsyncClass;
import com.multi.downloder.mobile.common.RuntimePermissionClass;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.AboutData;
import com.multi.downloder.mobile.models.Announcement;
import com.multi.downloder.mobile.models.AppDesignModel;
import com.multi.downloder.mobile.models.AppManage;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.models.SupportData;
import com.multi.downloder.mobile.models.VersionData;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash activity that also handles clicks on the retry and change-Wi-Fi labels of the no-internet
 * panel.
 */
public class SplashActivity_venture extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity, used both as a Context and as the lifecycle owner for Remote Config
     * task listeners.
     */
    private SplashActivity_venture mContext;
    private LinearLayout linear_no_internet;
    private TextView text_error;
    private TextView text_retry;
    private TextView text_change_wifi;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private String package_name;
    /**
     * Filled from version_mobile.version_code and compared with BuildConfig.VERSION_CODE; it stays
     * 0 when the key is absent, so the update dialog appears unless the build code is also 0.
     */
    private long config_version_code;
    private String venture_app_list;
    /**
     * Number of Base64 decoding passes applied to the downloaded config; 0 means the response is
     * parsed as plain JSON.
     */
    private long enc_level;
    private ImageView app_logo;
    private ImageView app_splash;
    private VideoView videoView;
    private ProgressBar progressBar;
    private String venture_announcement_list;

    /**
     * These two constants tell fetchAppDesignTask whether to write the download to video.mp4 or
     * keep it in memory for the database.
     */
    private final String SPLASH_TYPE_VIDEO = "video";
    private final String SPLASH_TYPE_IMAGE = "image";
    /**
     * Both URLs stay null until parseJson sees the matching key, and they are never reset, so a
     * value from an earlier attempt survives a retry whose JSON lacks the key.
     */
    private String splash_video_url;
    private String splash_image_url;

    /**
     * Starts as an empty string so the equalsIgnoreCase call in checkVersionUpdate has a receiver
     * even when the JSON has no version_name.
     */
    private String config_version_name = "";
    private String config_play_store;
    private String config_amazon_store;

    /**
     * Set when the user picks the APK option; it makes onPermissionGrantedTask start the APK
     * download instead of the splash-video download.
     */
    private boolean apkUpdate = false;

    private String version_apk_url = "";
    private String version_playstore_url = "";
    /**
     * Kept as text; only the exact string "true" sends the user back to the version dialog on
     * cancel.
     */
    private String version_force_update = "false";
    private String version_update_msg = "Update";
    /**
     * Request code passed with the store intents; onActivityResult only logs it, so returning from
     * the store does not advance the flow.
     */
    public static final int UPDATE_CODE = 1103;
    /**
     * Static copy of the phone_force_update Remote Config flag, so it can be read without an
     * instance of this activity.
     */
    public static boolean config_force_update;
    private DownloadFileFromServer downloadFileFromServer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up views, and bindViews must run before
        // bindData, which changes their visibility.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        bindViews();
        bindData();
    }

    @Override
    public void onClick(View v) {
        // Retry restarts the whole Remote Config fetch; the Wi-Fi label only opens the system
        // settings screen and leaves the splash waiting.
        switch (v.getId()) {
            case R.id.text_retry:
                initFirebaseConfig();
                break;
            case R.id.text_change_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UtilMethods.LogMethod("config123_onActivityResult", "onActivityResult");
        UtilMethods.LogMethod("config123_resultCode", String.valueOf(resultCode));
        UtilMethods.LogMethod("config123_requestCode", String.valueOf(requestCode));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Both outcomes continue the flow: on grant, the pending video or APK download runs; on
        // denial, the downloads are skipped and the package and version checks run directly.
        RuntimePermissionClass.getInstance(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults, false, new RuntimePermissionClass.onPermissionResult() {
            @Override
            public void onPermissionGranted() {
                onPermissionGrantedTask();
            }

            @Override
            public void onPermissionDenied() {
                checkPackageName(package_name);
            }
        });
    }

    private void bindViews() {
        linear_no_internet = findViewById(R.id.linear_no_internet);
        text_retry = findViewById(R.id.text_retry);
        text_error = findViewById(R.id.text_error);
        text_change_wifi = findViewById(R.id.text_change_wifi);
        app_logo = findViewById(R.id.app_logo);
        app_splash = findViewById(R.id.app_splash);
        videoView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progressBar);
        // Only these two labels react to clicks; onClick dispatches them by view id.
        text_retry.setOnClickListener(this);
        text_change_wifi.setOnClickListener(this);
    }

    private void bindData() {
        // Records the venture app type in preferences before any splash or config work begins.
        MyApplication.getInstance().getPrefManager().setAppType(Config.APP_TYPE_VENTURE);

        // A null bitmap means no splash image has been stored yet, which selects the bundled-video
        // branch below.
        Bitmap imageBitmap = UtilMethods.getBitmapFromDataBase(mContext, "");
        // Same path that fetchAppDesignTask writes for the video type and deletes for the image
        // type.
        File videoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getString(R.string.app_name) + "/video.mp4");

        // Priority is a downloaded video first, then a stored image, then the bundled raw video.
        if (videoFile.exists()) {
            app_logo.setVisibility(View.GONE);
            app_splash.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
            videoView.start();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    UtilMethods.LogMethod("videoUrl123_", "onCompletion");
                    // The config fetch starts only after playback ends, so the whole video is
                    // shown before any network work.
                    initFirebaseConfig();
                }
            });
        } else {
            if (imageBitmap != null) {
                app_logo.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                app_splash.setVisibility(View.VISIBLE);
                app_splash.setImageBitmap(imageBitmap);
                // A still image has no end event, so the config fetch starts at once.
                initFirebaseConfig();
            } else {
                app_logo.setVisibility(View.GONE);
                app_splash.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // The android.resource scheme points the VideoView at the raw resource packaged in
                // the APK.
                String videoUrl = "android.resource://" + getPackageName() + "/" + R.raw.video_jio;
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.start();

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        UtilMethods.LogMethod("videoUrl123_", "onCompletion");
                        initFirebaseConfig();
                    }
                });

                // Returning false tells MediaPlayer the error was not handled, so the
                // OnCompletionListener still fires and initFirebaseConfig runs even if the bundled
                // video fails.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        UtilMethods.LogMethod("videoUrl123_", "onError");
                        UtilMethods.LogMethod("videoUrl123_", String.valueOf(what));
                        UtilMethods.LogMethod("videoUrl123_", String.valueOf(extra));
                        return false;
                    }
                });
            }
        }
    }

    private void initFirebaseConfig() {
        // Hides the error panel on every attempt, so a retry clears the message from a previous
        // failure.
        linear_no_internet.setVisibility(View.GONE);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // The XML defaults are what the getters return for keys that were never fetched.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetchDataFromFirebase();
    }


    /**
     * Three separate fetch calls are made; the first two only log their outcome, and only the
     * third, with its completion listener, drives the flow.
     */
    private void fetchDataFromFirebase() {
        progressBar.setVisibility(View.VISIBLE);
        mFirebaseRemoteConfig.fetch().addOnFailureListener(mContext, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                UtilMethods.LogMethod("config123_failure", "onFailure");
                UtilMethods.LogMethod("config123_eeee", String.valueOf(e));
            }
        });

        mFirebaseRemoteConfig.fetch().addOnSuccessListener(mContext, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                UtilMethods.LogMethod("config123_onSuccess", "onSuccess");
            }
        });

        // 30000L is the cache expiration in seconds (about 8.3 hours), so recently cached values
        // can complete the task without a network call; binding to the activity stops the listener
        // with the activity.
        mFirebaseRemoteConfig.fetch(30000L).addOnCompleteListener(SplashActivity_venture.this, new OnCompleteListener<Void>() {
            private boolean fetchDataSuccessfully;

            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    UtilMethods.LogMethod("config123_isSuccessful", "Successful");
                    fetchDataSuccessfully = true;
                    // Fetched values only become visible to the getters below after activation;
                    // without it they would still return the old or default values.
                    mFirebaseRemoteConfig.activateFetched();
                } else {
                    fetchDataSuccessfully = false;
                    UtilMethods.LogMethod("config123_isSuccessful", "fail");
                    // On failure the retry panel is shown and nothing more happens until the user
                    // taps retry.
                    text_error.setText("Something went wrong...");
                    linear_no_internet.setVisibility(View.VISIBLE);
                }

                if (fetchDataSuccessfully) {
                    UtilMethods.LogMethod("config123_mFirebaseRemoteConfig", String.valueOf(mFirebaseRemoteConfig.getAll()));
                    // package_name is read later by checkPackageName, whichever path leads there.
                    package_name = mFirebaseRemoteConfig.getString("pname_venture_mobile");
                    String support_about = mFirebaseRemoteConfig.getString("support_about");
                    config_force_update = mFirebaseRemoteConfig.getBoolean("phone_force_update");
                    config_play_store = mFirebaseRemoteConfig.getString("phone_playstore");
                    config_amazon_store = mFirebaseRemoteConfig.getString("phone_amazon");
                    // If the key has neither a fetched nor a default value, Remote Config returns
                    // 0, which means no decoding passes in parseJson.
                    enc_level = mFirebaseRemoteConfig.getLong("venture_enc_level");
                    venture_app_list = mFirebaseRemoteConfig.getString("venture_app_list");
                    venture_announcement_list = mFirebaseRemoteConfig.getString("venture_anoucement_list");

                    String config_url = mFirebaseRemoteConfig.getString("venture_config_url");
                    UtilMethods.LogMethod("config123_support_config_venture_config_url", String.valueOf(config_url));
                    UtilMethods.LogMethod("config123_venture_enc_level", String.valueOf(enc_level));
                    UtilMethods.LogMethod("config123_support_venture_app_list", String.valueOf(venture_app_list));
                    UtilMethods.LogMethod("config123_package_name", String.valueOf(package_name));
                    UtilMethods.LogMethod("config123_support_aboutus", String.valueOf(support_about));
                    UtilMethods.LogMethod("config123_config_force_update", String.valueOf(config_force_update));
                    UtilMethods.LogMethod("config123_config_play_store", String.valueOf(config_play_store));
                    UtilMethods.LogMethod("config123_config_amazon_store", String.valueOf(config_amazon_store));

                    // Only a non-empty URL starts the download; with an empty value none of the
                    // later steps run.
                    if (config_url != null && !config_url.equalsIgnoreCase("")) {
                        // Plain GET: the setHeaders and setParams callbacks of dataInterface both
                        // return null, so no headers or body are added.
                        new MyAsyncClass(mContext, MyAsyncClass.GET, config_url, null, dataInterface).execute();
                    }
                }
            }
        });
    }

    /**
     * Callbacks for the config download: parseJson stores the data, and onSuccess or onError
     * choose the next step.
     */
    MyAsyncClass.AsyncInterface dataInterface = new MyAsyncClass.AsyncInterface() {
        @Override
        public void onPreExecute() {
            UtilMethods.LogMethod("config123_onPreExecute", "onPreExecute");
            // Hides the no-internet panel while the request runs and primes its error text for
            // later display.
            text_error.setText("Something went wrong...");
            linear_no_internet.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            UtilMethods.LogMethod("config123_onSuccess", "onSuccess");
            // A splash video URL wins over an image URL; the video is downloaded only if every
            // permission in Config.PERMISSION_LIST is already granted.
            if (splash_video_url != null) {
                if (RuntimePermissionClass.getInstance(mContext).isPermissionsGranted(Config.PERMISSION_LIST)) {
                    onPermissionGrantedTask();
                }
            } else if (splash_image_url != null) {
                // The image download ends in onPostExecute, which continues to checkPackageName.
                new fetchAppDesignTask(SPLASH_TYPE_IMAGE).execute(splash_image_url);
            } else {
                checkPackageName(package_name);
            }
        }

        @Override
        public void onError(String message) {
            UtilMethods.LogMethod("config123_onError", "onError");
            // A failed download still goes on to the package and version checks, using whatever
            // values are already in the fields.
            checkPackageName(package_name);
        }

        @Override
        public HashMap<String, String> setHeaders() {
            return null;
        }

        @Override
        public RequestBody setParams() {
            return null;
        }

        @Override
        public void parseJson(String json) {
            if (json != null) {

                String data = json;

                try {

                    // The payload is Base64-encoded enc_level times
                    for (int i = 0; i < enc_level; i++) {
                        // Each pass decodes the current text and reinterprets the bytes as UTF-8
                        // for the next pass; with enc_level 2 the response is decoded twice.
                        // Invalid Base64 raises IllegalArgumentException, which neither catch
                        // clause below handles.
                        byte[] valueDecoded = Base64.decode(data, Base64.DEFAULT);
                        data = new String(valueDecoded, "UTF-8");
                    }

                    UtilMethods.LogMethod("config123_ssss", String.valueOf(data));

                    // A JSONException here or later skips all remaining sections, and the
                    // ConfigModel is not saved, since addConfigModel is the last step.
                    JSONObject jsonObject = new JSONObject(data);
                    // Collects the version, support and about sections plus splash and URL values,
                    // and is stored once at the end.
                    ConfigModel configModel = new ConfigModel();

                    if (jsonObject.has("version_mobile")) {

                        JSONObject version_mobile = jsonObject.getJSONObject("version_mobile");
                        VersionData versionData = new VersionData();

                        if (version_mobile.has("version_name")) {
                            versionData.setVersionName(version_mobile.getString("version_name"));
                            // Copied into fields as well as the model because checkVersionUpdate
                            // and the update handlers read the fields.
                            config_version_name = version_mobile.getString("version_name");
                        }

                        if (version_mobile.has("version_code")) {
                            versionData.setVersionCode(version_mobile.getString("version_code"));
                            // getInt also accepts a numeric string such as "12"; a non-numeric
                            // value throws JSONException and aborts the whole parse.
                            config_version_code = version_mobile.getInt("version_code");
                        }

                        if (version_mobile.has("version_status")) {
                            versionData.setVersionStatus(version_mobile.getString("version_status"));
                        }

                        if (version_mobile.has("version_force_update")) {
                            versionData.setVersionForceUpdate(version_mobile.getString("version_force_update"));
                            version_force_update = version_mobile.getString("version_force_update");
                        }

                        if (version_mobile.has("version_update_msg")) {
                            versionData.setVersionUpdateMsg(version_mobile.getString("version_update_msg"));
                            version_update_msg = version_mobile.getString("version_update_msg");
                        }

                        if (version_mobile.has("version_download_url")) {
                            versionData.setVersionDownloadUrl(version_mobile.getString("version_download_url"));
                            // Stored as the Play Store fallback URL, opened when no app can handle
                            // the market: intent.
                            version_playstore_url = version_mobile.getString("version_download_url");
                        }

                        if (version_mobile.has("version_download_url_apk")) {
                            versionData.setVersionDownloadUrlApk(version_mobile.getString("version_download_url_apk"));
                            version_apk_url = version_mobile.getString("version_download_url_apk");
                        }

                        // The filled VersionData is attached to configModel through its
                        // getVersionData() target.
                        configModel.getVersionData().setTarget(versionData);

                    }

                    // Every support key is optional; a missing key simply leaves that setter
                    // uncalled.
                    if (jsonObject.has("support")) {
                        UtilMethods.LogMethod("config123_configModel", "support");
                        JSONObject support = jsonObject.getJSONObject("support");
                        SupportData supportData = new SupportData();

                        if (support.has("email")) {
                            supportData.setEmail(support.getString("email"));
                        }

                        if (support.has("skype")) {
                            supportData.setSkype(support.getString("skype"));
                        }

                        if (support.has("website")) {
                            supportData.setWebSite(support.getString("website"));
                        }

                        if (support.has("whatsapp")) {
                            supportData.setWhatsapp(support.getString("whatsapp"));
                        }
                        if (support.has("telegram")) {
                            supportData.setTelegram(support.getString("telegram"));
                        }
                        configModel.getSupportData().setTarget(supportData);
                    }

                    // Same pattern as support: optional keys copied into AboutData and attached to
                    // configModel.
                    if (jsonObject.has("about")) {
                        UtilMethods.LogMethod("config123_configModel", "about");
                        JSONObject aboutJson = jsonObject.getJSONObject("about");
                        AboutData aboutData = new AboutData();

                        if (aboutJson.has("name")) {
                            aboutData.setName(aboutJson.getString("name"));
                        }

                        if (aboutJson.has("description")) {
                            aboutData.setDescription(aboutJson.getString("description"));
                        }
                        if (aboutJson.has("developed")) {
                            aboutData.setDeveloped(aboutJson.getString("developed"));
                        }

                        if (aboutJson.has("skype")) {
                            aboutData.setSkype(aboutJson.getString("skype"));
                        }
                        if (aboutJson.has("whatsapp")) {
                            aboutData.setWhatsapp(aboutJson.getString("whatsapp"));
                        }
                        if (aboutJson.has("telegram")) {
                            aboutData.setTelegram(aboutJson.getString("telegram"));
                        }
                        configModel.getAboutData().setTarget(aboutData);
                    }

                    if (jsonObject.has("announcement")) {

                        // Only an array is accepted; any other value leaves the stored
                        // announcements as they were.
                        if (jsonObject.get("announcement") instanceof JSONArray) {
                            JSONArray announcements = jsonObject.getJSONArray("announcement");
                            // Existing announcements are deleted before the new ones are added, so
                            // the list is replaced, not merged; a JSONException partway through
                            // leaves only the entries added so far.
                            ObjectBoxController.deleteAnnouncement();
                            for (int i = 0; i < announcements.length(); i++) {
                                JSONObject announcementJson = announcements.getJSONObject(i);
                                Announcement announcement = new Announcement();

                                if (announcementJson.has("title")) {
                                    announcement.setTitle(announcementJson.getString("title"));
                                }
                                if (announcementJson.has("msg")) {
                                    announcement.setMsg(announcementJson.getString("msg"));
                                }
                                ObjectBoxController.addAnnouncement(announcement);
                            }
                        }
                    }

                    // Same replace-all pattern as announcements, applied to the app_manage
                    // entries.
                    if (jsonObject.has("app_manage")) {

                        if (jsonObject.get("app_manage") instanceof JSONArray) {
                            JSONArray appManageJson = jsonObject.getJSONArray("app_manage");
                            // All stored entries are removed first, so an empty array clears the
                            // table.
                            ObjectBoxController.deleteAppManages();
                            for (int i = 0; i < appManageJson.length(); i++) {
                                JSONObject appJson = appManageJson.getJSONObject(i);
                                AppManage appManage = new AppManage();

                                if (appJson.has("version_code")) {
                                    appManage.setVersionCode(appJson.getString("version_code"));
                                }

                                if (appJson.has("version_name")) {
                                    appManage.setVersionName(appJson.getString("version_name"));
                                }

                                if (appJson.has("app_name")) {
                                    appManage.setAppName(appJson.getString("app_name"));
                                }

                                if (appJson.has("apk_url")) {
                                    appManage.setApkUrl(appJson.getString("apk_url"));
                                }

                                if (appJson.has("status")) {
                                    appManage.setStatus(appJson.getString("status"));
                                }

                                if (appJson.has("icon")) {
                                    appManage.setIcon(appJson.getString("icon"));
                                }

                                ObjectBoxController.addAppManages(appManage);
                            }
                        }
                    }


                    // The image URL is saved in the model and also kept in a field, which
                    // dataInterface.onSuccess reads to choose a download.
                    if (jsonObject.has("splash_image")) {
                        configModel.setSplashScreen(jsonObject.getString("splash_image"));
                        splash_image_url = jsonObject.getString("splash_image");
                    }

                    // The video URL is only kept in memory; onSuccess checks it before the image
                    // URL.
                    if (jsonObject.has("splash_video")) {
                        splash_video_url = jsonObject.getString("splash_video");
                    }
                    // Both URLs come from Remote Config, not from the downloaded JSON.
                    configModel.setAnnouncement_url(venture_announcement_list);
                    configModel.setApp_url(venture_app_list);
                    UtilMethods.LogMethod("config123_configModel", String.valueOf(configModel));
                    // Saved last, so it reflects every section parsed above.
                    ObjectBoxController.addConfigModel(configModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Needs an exact, case-sensitive match; a null package_name also fails, because equals is
     * called on the literal. On a mismatch only a toast is shown and the splash stays open.
     */
    private void checkPackageName(String package_name) {
        if ("com.venture.loader.mobile".equals(package_name)) {
            checkVersionUpdate();
        } else {
            Toast.makeText(mContext, "This is not your property.", Toast.LENGTH_LONG).show();
        }
    }

    private void checkVersionUpdate() {
        // Both code and name must match the build; any difference, older or newer, shows the
        // dialog. With a build of 5 / "1.4", a config of 5 / "1.4" goes on to the next screen,
        // while 6 / "1.5" shows the dialog.
        if (config_version_code == BuildConfig.VERSION_CODE && config_version_name.equalsIgnoreCase(BuildConfig.VERSION_NAME)) {
            gotoNext();
        } else {
            CustomDialogs.showVersionUpdateDialog(mContext, version_update_msg, new CustomInterface.versionUpdateInterface() {
                @Override
                public void onRemindMe(Dialog dialog) {
                    // "Remind me" proceeds even when the update is marked as forced.
                    gotoNext();
                }

                @Override
                public void onUpdate(Dialog dialog) {
                    showUpdateByDialog();
                }
            });
        }
    }

    private void showUpdateByDialog() {
        CustomDialogs.showUpdateByDialog(mContext, new CustomInterface.updateByListener() {
            @Override
            public void updateBy(Dialog dialog, int update_by) {
                if (update_by == Config.UPDATE_BY_PLAYSTORE) {
                    try {
                        // The market: URI always uses the fixed package name; only if no app
                        // handles it is the URL from the config opened instead.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.venture.loader.mobile")), UPDATE_CODE);
                    } catch (ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(version_playstore_url)), UPDATE_CODE);
                    }
                } else if (update_by == Config.UPDATE_BY_APK) {
                    // Set before the permission check, so that if permissions are granted later,
                    // onPermissionGrantedTask starts the APK download.
                    apkUpdate = true;
                    // Without the permissions nothing starts here; the flow continues from
                    // onRequestPermissionsResult.
                    if (RuntimePermissionClass.getInstance(mContext).isPermissionsGranted(Config.PERMISSION_LIST)) {
                        updateAppByApk(version_apk_url);
                    }
                }
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                // With a forced update, cancelling shows the version dialog again, so the user
                // cannot pass the splash without updating.
                if (version_force_update.equals("true")) {
                    checkVersionUpdate();
                } else {
                    gotoNext();
                }
            }
        });
    }

    private void updateAppByApk(String apkUrl) {
        // The cancel handler follows the same forced-update rule as onCancelClick in
        // showUpdateByDialog.
        downloadFileFromServer = new DownloadFileFromServer(mContext, apkUrl, null, null, null, new CustomInterface.onCancelUpdateListener() {
            @Override
            public void onCancel() {
                if (version_force_update.equals("true")) {
                    checkVersionUpdate();
                } else {
                    gotoNext();
                }
            }
        });
    }

    private void gotoNext() {
        // finish() removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    private void onPermissionGrantedTask() {
        // Shared by both permission paths; apkUpdate decides whether the pending work is the APK
        // or the splash video.
        if (apkUpdate) {
            updateAppByApk(version_apk_url);
        } else {
            new fetchAppDesignTask(SPLASH_TYPE_VIDEO).execute(splash_video_url);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class fetchAppDesignTask extends AsyncTask<String, String, Void> {
        OutputStream outputStream;
        String error_msg = "";
        String type;
        /**
         * 1 means the download was stored and 0 means it failed; it is only written, never read.
         */
        private int result;

        public fetchAppDesignTask(String type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show loader
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(String... urls) {

            // Cancellation is checked only once, before the request; a download already running is
            // not interrupted by it.
            if (!isCancelled()) {
                // Uses contains, not startsWith, so any URL text holding either scheme string is
                // accepted; null or other URLs give result 0.
                if (urls[0] != null && (urls[0].contains("http://") || urls[0].contains("https://"))) {

                    Request.Builder builder = new Request.Builder();
                    builder.url(urls[0]);
                    builder.get();
                    Request request = builder.build();
                    // Three-minute timeouts leave room for large video downloads.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(3, TimeUnit.MINUTES)
                            .readTimeout(3, TimeUnit.MINUTES)
                            .writeTimeout(3, TimeUnit.MINUTES)
                            .build();

                    // try-with-resources closes the response, and with it the body stream, on
                    // every exit from this block.
                    try (Response response = client.newCall(request).execute()) {

                        // OkHttp gives a null networkResponse when the answer came only from
                        // cache; this code treats that as a failure.
                        if (response.networkResponse() != null) {
                            int statusCode = response.networkResponse().code();
                            UtilMethods.LogMethod("fetch1231_status", String.valueOf(statusCode));

                            // Only status 200 is stored; redirects that end elsewhere or other 2xx
                            // codes count as failures.
                            if (statusCode == 200) {

                                if (response.body() != null) {

                                    InputStream input = response.body().byteStream();
                                    if (type.equals(SPLASH_TYPE_VIDEO)) {

                                        File outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getString(R.string.app_name));
                                        if (!outputFile.exists()) {
                                            // mkdir creates only the last folder level; it relies
                                            // on the external storage root already existing.
                                            boolean result = outputFile.mkdir();  //Create folder if it does not exist
                                            UtilMethods.LogMethod("app1234_createFile", String.valueOf(result));
                                        }
                                        File file = new File(outputFile + "/video.mp4");
                                        // Overwrites any earlier video.mp4, which bindData plays
                                        // on the next launch.
                                        outputStream = new FileOutputStream(file.getAbsolutePath());

                                    } else if (type.equals(SPLASH_TYPE_IMAGE)) {
                                        File outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getString(R.string.app_name) + "/video.mp4");
                                        if (outputFile.exists()) {
                                            // The cached video is deleted because bindData prefers
                                            // a video file over a stored image; keeping it would
                                            // hide the new image.
                                            outputFile.delete();
                                        }
                                        // The image is buffered in memory so it can be written to
                                        // the database as a byte array.
                                        outputStream = new ByteArrayOutputStream();
                                    }

                                    byte[] buffer = new byte[1024];
                                    int length;

                                    // Copies in 1 KB chunks until read returns -1 at the end of
                                    // the stream.
                                    while ((length = input.read(buffer)) != -1) {
                                        if (outputStream != null) {
                                            outputStream.write(buffer, 0, length);
                                        }
                                    }

                                    // Only the image path produces a ByteArrayOutputStream; its
                                    // bytes are saved before the streams are closed.
                                    if (outputStream instanceof ByteArrayOutputStream) {
                                        byte[] byteArray = ((ByteArrayOutputStream) outputStream).toByteArray();
                                        insertIntoDatabase(byteArray);
                                    }

                                    // close() the (OutputStream or ByteArrayOutputStream)

                                    outputStream.flush();
                                    outputStream.close();
                                    input.close();
                                    result = 1; // success

                                } else {
                                    result = 0;
                                }

                            } else {
                                result = 0; // failed
                            }

                        } else {
                            result = 0;
                        }

                    } catch (Exception e) {
                        // Any I/O or network error sets result to 0 and closes the output stream
                        // if it was opened; the exception is only logged.
                        result = 0; // failed
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        e.printStackTrace();
                        UtilMethods.LogMethod("fetch1231_eeeee", String.valueOf(e));
                    }

                } else {
                    result = 0; // failed
                }

            }


            return null;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Void aVoid) {
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            // Runs whether the download worked or not, so a failed splash download never blocks
            // startup.
            checkPackageName(package_name);
        }

        public void insertIntoDatabase(byte[] byteArray) {
            // A null array is ignored; each call stores a new AppDesignModel rather than updating
            // an existing one.
            if (byteArray != null) {
                AppDesignModel appDesignModel = new AppDesignModel();
                appDesignModel.setSplashByteArray(byteArray);
                ObjectBoxController.addAppDesign(appDesignModel);
            }
        }
    }
}
