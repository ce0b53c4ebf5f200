/*
 * Resolves a support website URL from the stored models and either loads it in a WebView or shows
 * an error text. onCreateView binds the web view, progress bar and error text, then bindData picks
 * the URL. A non-empty URL configures the WebView and attaches CustomWebViewClient, which keeps
 * link navigation inside the view. That client shows the progress bar when each page starts and
 * hides it when the page finishes.
 */
package com.multi.downloder.mobile.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.models.RemoteModel;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilMethods;

/**
 * Shows a web page whose URL comes from the stored RemoteModel, or else from the stored config's
 * support data. The page loads only when the tag is "Web".
 */
public class SettingsWebViewFragment extends Fragment {


    /**
     * Bundle key for the request tag that decides whether any URL is resolved.
     */
    private static final String ARG_PARAM1 = "req_tag";
    private Context mContext;
    /**
     * Set from the ObjectBox store in bindData on each view creation; it may be null.
     */
    private RemoteModel remoteModel;
    private String req_tag;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView text_error;

    private long userPlaylistPrimaryKey;

    public SettingsWebViewFragment() {
        // Required empty public constructor
    }


    /**
     * Factory that passes the tag through the arguments Bundle, so it survives recreation of the
     * fragment.
     */
    public static SettingsWebViewFragment newInstance(String req_tag) {
        SettingsWebViewFragment fragment = new SettingsWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, req_tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        if (getArguments() != null) {
            req_tag = getArguments().getString(ARG_PARAM1);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root_view=inflater.inflate(R.layout.fragment_settings_web_view, container, false);
        bindViews(root_view);

        bindData();
        return root_view;
    }
    private void bindViews(View root_view) {
        webView=root_view.findViewById(R.id.webView);
        progressBar=root_view.findViewById(R.id.progressBar);
        text_error=root_view.findViewById(R.id.text_error);
    }

    private void bindData() {
        // Stays empty for any other tag or a null tag, which leads to the error view below.
        String web_url= "";

        //get model from database
        remoteModel=ObjectBoxController.getRemoteModel();

       // Tag matching ignores case; a null tag skips the lookup entirely.
       if (req_tag!=null && req_tag.equalsIgnoreCase(Config.SETTINGS_WEBSITE)){

           // A missing model or an empty support_web falls back to the stored config's support
           // website, which may be empty too.
           if (remoteModel!=null && !remoteModel.getSupport_web().equals("")){
               web_url=remoteModel.getSupport_web();
           }else {
               ConfigModel configModel = ObjectBoxController.getConfigModel();
               // The fallback is used only when the support relation has a target; its website
               // value is used as is.
               if (configModel != null && configModel.getSupportData().getTarget() != null) {
                   web_url = configModel.getSupportData().getTarget().getWebSite();
               }
           }
       }


        UtilMethods.LogMethod("web1233_", String.valueOf(req_tag));
        UtilMethods.LogMethod("web1233_web_url", String.valueOf(web_url));

        // With an empty URL the WebView is hidden and text_error is shown.
        if (!web_url.equalsIgnoreCase("")) {
            // The progress bar starts hidden here and becomes visible only through onPageStarted.
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            webView.loadUrl(web_url);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Lets page media start playing without a user tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            // remove horizontal scrollbar to give effect in wider screen
            webView.setHorizontalScrollBarEnabled(false);

            WebSettings webSettings = webView.getSettings();
            // Overview mode together with the wide viewport sizes the page to the screen width.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new CustomWebViewClient());
        }else {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            text_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning true after loading the URL into the same view keeps tapped links inside this
     * WebView instead of handing them to another app.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

}
