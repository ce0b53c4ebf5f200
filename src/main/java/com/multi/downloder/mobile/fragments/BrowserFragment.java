/*
 * An in-app browser screen that wraps a WebView with an address bar, a progress bar and an
 * overflow menu, and hands file downloads to DownloadFileFromServer. Text typed in the bar becomes
 * a search address or gets an http prefix, then loadWebView applies settings and clients and loads
 * it. Downloads reach startDownload two ways: the WebView's DownloadListener, and CheckUrlTask,
 * which probes each link followed in shouldOverrideUrlLoading and flags responses that are not
 * HTML. The fields lastDownloadUrl and probeUrl are shared by both paths so one address is not
 * downloaded twice. The host must forward permission results and back presses to this fragment.
 */
package com.multi.downloder.mobile.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.adapters.PopupAdapter;
import com.multi.downloder.mobile.base.BaseFragment;
import com.multi.downloder.mobile.common.CommonMethods;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.common.DownloadFileFromServer;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key under which newInstance stores the starting address; onCreate reads it back into
     * web_url.
     */
    private static final String ARG_PARAM1 = "web_url";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    // Instance.
    private Context mContext;

    // View
    private WebView webView;
    private EditText et_search;
    private ImageView btn_search_cancel;
    private ImageView img_btn_menu;
    private ProgressBar progressBar;
    private PopupWindow popupWindow;

    /**
     * Helper for the most recent download, replaced on every startDownload; permission results are
     * forwarded to it.
     */
    private DownloadFileFromServer downloadFileFromServer;
    private boolean isInFullScreen = false;
    private boolean isJavaScriptEnabled = false;
    /**
     * Current address; set from the arguments, the address bar or the built-in default, and read
     * by loadWebView.
     */
    String web_url = "";
    /**
     * Latest probe task; its RUNNING status keeps at most one probe in flight and tells the
     * DownloadListener whether to wait for it.
     */
    private AsyncTask<String, String, String> mCheckUrlTask;
    /**
     * Address of the download last started; both download paths skip an address equal to it, and
     * the cancel callback clears it so a retry goes through.
     */
    private String lastDownloadUrl;
    /**
     * Address the current probe is checking, compared by the DownloadListener so it only defers to
     * a probe of the same address.
     */
    private String probeUrl;

    /**
     * A null or empty address falls back to the default address in bindData.
     */
    public static BrowserFragment newInstance(String param1) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public BrowserFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity; startDownload casts it to Activity, so this fragment must be
        // attached to an Activity.
        mContext = getActivity();
        if (getArguments() != null) {
            web_url = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        bindViews(view);
        bindData();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Null until the first download starts, so earlier permission results are not forwarded.
        if (downloadFileFromServer!=null)
            downloadFileFromServer.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search_cancel:
                et_search.setText("");
                break;
            case R.id.img_btn_menu:
                openLongPressedPopupWindow();
                break;
        }
    }

    private void bindViews(View mView) {
        et_search = mView.findViewById(R.id.et_search);
        img_btn_menu = mView.findViewById(R.id.img_btn_menu);
        btn_search_cancel = mView.findViewById(R.id.btn_search_cancel);
        webView = mView.findViewById(R.id.webView);
        progressBar = mView.findViewById(R.id.progressBar);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    web_url = et_search.getText().toString();
                    if (web_url.length() > 0)
                    {
                        if (!web_url.contains(".") || web_url.contains(" "))
                            web_url = String.format("https://www.google.com/search?q=%1$s", Uri.encode(web_url));
                        if (!web_url.startsWith("http://") && !web_url.startsWith("https://"))
                            web_url = "http://" + web_url;

                        UtilMethods.hideKeyboardFromFragment(mContext, et_search);
                        loadWebView();
                    }
                    else {
                        Toast.makeText(mContext, "Please enter valid url.", Toast.LENGTH_LONG).show();
                    }
                    // The search action counts as handled both when a page loads and when the
                    // empty-input toast is shown.
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The clear button shows only while there is text; when the bar is emptied the
                // keyboard is reopened for a new address.
                if (et_search.getText() != null) {
                    if (et_search.getText().toString().length() > 0) {
                        btn_search_cancel.setVisibility(View.VISIBLE);
                    } else {
                        btn_search_cancel.setVisibility(View.GONE);
                        UtilMethods.showKeyboard(mContext, et_search);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        img_btn_menu.setOnClickListener(this);
        btn_search_cancel.setOnClickListener(this);
    }

    private void bindData() {
        // Read once before the first load; afterwards the menu toggles this field directly.
        isJavaScriptEnabled = MyApplication.getInstance().getPrefManager().getJavaScriptEnabled();
        if (web_url == null || web_url.equals("")) {
            web_url = "https://apkpure.com/my-talking-tom/com.outfit7.mytalkingtomfree/download?from=details";
        }
        loadWebView();
    }

    /**
     * Every call reapplies all settings, clients and the download listener, and writes the address
     * into the bar, which also fires the text watcher.
     */
    private void loadWebView() {
        UtilMethods.LogMethod("download123_","loadWebView");
        if (!web_url.equalsIgnoreCase(""))
        {
            et_search.setText(web_url);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(isJavaScriptEnabled);

            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setHorizontalScrollBarEnabled(false);

            settings.setLoadWithOverviewMode(true);
            settings.setAllowContentAccess(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);

            settings.setSaveFormData(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);

            // Third-party cookie control and mixed-content mode exist only from API 21, so older
            // devices skip both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setWebChromeClient(new CustomWebChromeClient());
            webView.setWebViewClient(new CustomWebViewClient());

            webView.loadUrl(web_url);
            UtilMethods.LogMethod("download123_","loadUrl");

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String user_agent, String contentDisposition, String mimetype, long contentLength) {
                    UtilMethods.LogMethod("type1234_","onDownloadStart");
                    UtilMethods.LogMethod("type1234_url",String.valueOf(url));
                    UtilMethods.LogMethod("download123_user_agent",String.valueOf(user_agent));
                    UtilMethods.LogMethod("download123_contentDisposition",String.valueOf(contentDisposition));
                    UtilMethods.LogMethod("download123_mimeType",String.valueOf(mimetype));
                    UtilMethods.LogMethod("download123_contentLength",String.valueOf(contentLength));
                    // Left to a running probe only when it checks this same address.
                    if (!url.equals(lastDownloadUrl) && (mCheckUrlTask == null || mCheckUrlTask.getStatus() != AsyncTask.Status.RUNNING || !url.equals(probeUrl))) {
                        // Example: following a link to a.zip starts a probe with probeUrl set to
                        // it; if the WebView then reports a.zip while that probe runs, this call
                        // is skipped and the probe starts the download. Once either path has
                        // started it, lastDownloadUrl blocks the other.
                        startDownload(url, user_agent, mimetype, contentDisposition);
                    }
                }
            });
        }
    }

    private void startDownload(String url, String user_agent, String mimetype, String contentDisposition) {
        // Set before the helper is built so both paths see the address at once; apart from
        // forwarding permission results, nothing else is called on the helper here.
        lastDownloadUrl = url;
        downloadFileFromServer = new DownloadFileFromServer((Activity) mContext, url, user_agent, mimetype, contentDisposition, new CustomInterface.onCancelUpdateListener() {
            @Override
            public void onCancel() {
                // A cancelled, refused or failed download may be started again.
                lastDownloadUrl = null;
            }
        });
    }

    private boolean isLongPressedPopupOpen = false;
    /**
     * Any open popup is dismissed and the menu rebuilt on each call, so its labels follow the
     * current favourite and JavaScript state.
     */
    public void openLongPressedPopupWindow()
    {
        if (popupWindow!=null)
        {
            UtilMethods.LogMethod("menuclick123_", "starting11111");
            popupWindow.dismiss();
        }
        isLongPressedPopupOpen = true;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_popup, null);
        RecyclerView recycler_popup = popupView.findViewById(R.id.recycler_popup);
        recycler_popup.setLayoutManager(new LinearLayoutManager(mContext));
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UtilMethods.LogMethod("menuclick123_", "onDismiss");
                isLongPressedPopupOpen = false;
            }
        });

        ArrayList<String> menuList = new ArrayList<>();
        if (webView != null){
            // Favourite status is looked up by the current page's title and address and picks
            // which label is shown.
            if(ObjectBoxController.isFavourite(webView.getTitle(), webView.getUrl())){
                menuList.add("Remove this page from favourites");
            }else {
                menuList.add("Add this page to favourites");
            }
        }


        menuList.add("Zoom in");
        menuList.add("Zoom out");
        if (isJavaScriptEnabled){
            menuList.add("Disable JavaScript and Reload Page");
        }else {
            menuList.add("Enable JavaScript and Reload Page");
        }
        recycler_popup.setAdapter(new PopupAdapter(mContext, menuList, new PopupAdapter.PopupClickInterface() {
            @Override
            public void onClick(PopupAdapter.PopupViewHolder holder, int position) {
                // The action is chosen by comparing label text, so these strings must match the
                // labels added above, ignoring case.
                String menu = menuList.get(position);
                UtilMethods.LogMethod("menuclick123_", "onClick11111");
                popupWindow.dismiss();
                if (menu.equalsIgnoreCase("Add this page to favourites"))
                {
                    if (webView != null) {
                        CommonMethods.addFavourite(mContext, webView.getTitle(), webView.getUrl());
                    }
                }
                else if (menu.equalsIgnoreCase("Remove this page from favourites"))
                {
                    if (webView != null) {
                        CommonMethods.removeFavourite(mContext, webView.getTitle(), webView.getUrl(), " from favourites");
                    }
                }
                else if (menu.equalsIgnoreCase("Zoom in"))
                {
                    webView.zoomIn();
                }
                else if (menu.equalsIgnoreCase("Zoom out"))
                {
                    webView.zoomOut();
                }
                else if (menu.equalsIgnoreCase("Enable JavaScript and Reload Page"))
                {
                    // The setting changes before the reload so the page runs again under it; the
                    // field is updated so the next menu shows the opposite label.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.reload();

                    isJavaScriptEnabled = true;
                }
                else if (menu.equalsIgnoreCase("Disable JavaScript and Reload Page"))
                {
                    webView.getSettings().setJavaScriptEnabled(false);
                    webView.reload();
                    isJavaScriptEnabled = false;
                }
            }

            @Override
            public void onFocusChange(PopupAdapter.PopupViewHolder holder, int position, View view, boolean b) {

            }
        }));
        UtilMethods.LogMethod("menuclick123_", String.valueOf(popupWindow));
        if (popupWindow != null) {
            popupWindow.showAsDropDown(img_btn_menu, 0, 0);
        }
    }

    /**
     * Returns true only when nothing is left to handle here: an open popup is closed first, then
     * page history is stepped back; the caller should leave back handling to the activity only on
     * true.
     */
    public boolean  onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            return false;
        }
        else if (webView.canGoBack()){
            webView.goBack();
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Keeps navigation inside this WebView, keeps the address bar in step and starts download
     * probes; the page callbacks drive the progress bar.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The client loads the address itself and returns true, so every followed link passes
            // through here and the bar shows it.
            view.loadUrl(url);
            et_search.setText(url);
            UtilMethods.LogMethod("type1234_redirect",String.valueOf(url));
            UtilMethods.LogMethod("type1234_lastDownloadUrl",String.valueOf(lastDownloadUrl));

            // Probe the target in the background to detect direct file downloads.
            if (url != null && !url.equals(lastDownloadUrl)) {
                UtilMethods.LogMethod("type1234_iffff","iffff");
                // While a probe runs, newly followed links are not probed and can only be caught
                // by the DownloadListener.
                if (mCheckUrlTask == null || mCheckUrlTask.getStatus() != AsyncTask.Status.RUNNING) {
                    probeUrl = url;
                    mCheckUrlTask = new CheckUrlTask().execute(url);
                }
            }


            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar stays visible from page start until onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            UtilMethods.LogMethod("download123_onReceivedError", "onReceivedError");
            UtilMethods.LogMethod("download123_error", String.valueOf(error));
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, which drives the bar directly.
            progressBar.setProgress(newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Checks an address's response headers off the main thread; fields written in doInBackground
     * are read in onPostExecute on the main thread, which then may start the download.
     */
    @SuppressLint("StaticFieldLeak")
    private class CheckUrlTask extends AsyncTask<String, String, String>
    {
        String requestUrl;
        int response_result = 0;
        boolean isDownloadUrl = false;

        String contentDisposition;
        String mimeType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!isCancelled())
            {
                try {
                    requestUrl = params[0];
                    URL url = new URL(requestUrl);
                    // Reading a header field makes the connection send the request; only the
                    // headers are read, then the connection is closed without reading the body.
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    contentDisposition = connection.getHeaderField("Content-Disposition");
                    String contentType = connection.getContentType();
                    Map<String,List<String>> map = connection.getHeaderFields();
                    connection.disconnect();
                    UtilMethods.LogMethod("type1234_", String.valueOf(contentDisposition));
                    UtilMethods.LogMethod("type1234_", String.valueOf(contentType));
                    UtilMethods.LogMethod("type1234_map", String.valueOf(map));
                    // Example: "application/zip" marks the address as a download, while
                    // "text/html; charset=utf-8" does not; a missing content type leaves
                    // isDownloadUrl false.
                    if (contentType != null) {
                        // Anything that is not an HTML page is treated as a downloadable file.
                        if (!contentType.contains("text/html"))
                        {
                            isDownloadUrl = true;
                        }
                        mimeType = contentType;
                    }
                } catch (Exception e) {
                    // A malformed address or network failure leaves isDownloadUrl false, so no
                    // download starts from this probe.
                    response_result = 0;
                    UtilMethods.LogMethod("app1234_Error:",String.valueOf(e));
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(final String result) {
            // requestUrl stays null when the task was cancelled before doInBackground read its
            // argument.
            if (requestUrl != null) {
                UtilMethods.LogMethod("type1234_isDownloadUrl", String.valueOf(isDownloadUrl));
                if (isDownloadUrl) {
                    String user_agent = null;
                    if (webView != null) {
                        // The download uses the WebView's user-agent string; without a WebView it
                        // passes null.
                        user_agent = webView.getSettings().getUserAgentString();
                    }
                    startDownload(requestUrl, user_agent, mimeType, contentDisposition);
                }
            }
        }

        @Override
        protected void onCancelled(String result) {
        }
    }
}
