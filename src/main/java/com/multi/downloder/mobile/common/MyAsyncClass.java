/*
 * Runs one OkHttp GET or POST on an AsyncTask worker thread and reports the outcome through
 * AsyncInterface callbacks. The listener supplies headers and body and receives the raw response
 * text on the worker thread, while onPreExecute, onSuccess and onError run on the UI thread. An
 * optional progress view is shown before the request and hidden after it. The outcome passes from
 * doInBackground to onPostExecute through the result and error_msg fields, not through the task's
 * return value.
 */
package com.multi.downloder.mobile.common;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.multi.downloder.mobile.utils.UtilMethods;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyAsyncClass extends AsyncTask<Void, Void, Integer> {

    RequestBody requestBody;
    private final Context mContext;
    private final int requestType;
    private final String requestUrl;
    private final View progressBar;
    private final AsyncInterface listener;
    HashMap<String,String> requestHeaders;
    /**
     * 1 means success and 0 means failure; it stays at its default 0 when no request is sent.
     */
    private int result;
    String error_msg = "";

    /**
     * Any request type other than POST is sent as GET, except -1, which skips the request
     * entirely.
     */
    public static final int GET = 11011;
    public static final int POST = 11111;

    public MyAsyncClass(Context context, int requestType, String requestUrl, View progressBar, AsyncInterface listener){
        mContext = context;
        this.requestType = requestType;
        this.requestUrl = requestUrl;
        this.progressBar = progressBar;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
        if (listener != null){
            listener.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {


        // If the URL is null or lacks "http", or the type is -1, nothing is sent; result stays 0
        // and error_msg stays empty, so onError receives an empty string.
        if (requestUrl != null && requestType != -1 && (requestUrl.contains("http") || requestUrl.contains("https"))){

            if (listener != null){
                // Body and headers are requested from the listener on the worker thread; a POST
                // relies on this body being set.
                requestBody = listener.setParams();
            }

            if (listener != null){
                requestHeaders = listener.setHeaders();
            }

            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);

            if (requestType == POST){
                builder.post(requestBody);
            }else {
                builder.get();
            }


            if (requestHeaders != null){
                for (String key : requestHeaders.keySet()) {
                   String value = requestHeaders.get(key);

                   if (value != null){
                       // header() replaces any earlier value for the same name, and null values
                       // are skipped.
                       builder.header(key,value);
                   }
                }
            }

            Request request = builder.build();

            OkHttpClient client = new OkHttpClient();

            // try-with-resources closes the response and its body after they are read.
            try (Response response = client.newCall(request).execute()) {

                if(response != null && response.networkResponse() != null && response.body() != null) {

                    int response_status = response.networkResponse().code();
                    UtilMethods.LogMethod("response_status", response_status + "");

                    // A 401 is handled like 200: its body goes to parseJson and counts as success.
                    // Any other status is reported as "No internet Connection...".
                    if (response_status == 200 || response_status == 401){
                        String res = response.body().string();

                        if(res != null && !res.equalsIgnoreCase("")){
                            UtilMethods.LogMethod("response_res", res);


                            if (listener != null){
                                // parseJson runs on the worker thread, so it must not touch views.
                                // result becomes 1 only after it returns, and anything it throws
                                // is caught below as "Internal Server Error...".
                                listener.parseJson(res);
                            }
                            result = 1;
                        }else {
                            result = 0;
                            error_msg = "JSON null";
                        }

                    }else {
                        result = 0;
                        error_msg = "No internet Connection...";
                    }

                }else {
                    result = 0;
                    error_msg = "Something went wrong...";
                }

            } catch (Exception e) {
                result = 0;
                e.printStackTrace();
                UtilMethods.LogMethod("response_"+ "eeeee", e +"");
                error_msg = "Internal Server Error...";
            }
        }


        // Always -1; onPostExecute ignores its argument and branches on result instead.
        return -1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        // With a null context nothing here runs, so the progress view stays visible and the
        // listener is never told the outcome.
        if (mContext != null){

            if (progressBar != null){
                progressBar.setVisibility(View.GONE);
            }

            if (listener != null){

                if (result == 1){
                    listener.onSuccess();
                }else if (result == 0){
                    listener.onError(error_msg);
                }else {
                    error_msg = "Something went wrong...";
                    listener.onError(error_msg);
                }

            }

        }
    }

    /**
     * Callbacks run in this order: onPreExecute, setParams, setHeaders, then parseJson when a body
     * arrives, then onSuccess or onError.
     */
    public interface AsyncInterface{
        void onPreExecute();
        HashMap<String,String> setHeaders();
        RequestBody setParams();
        void onSuccess();
        void onError(String error);
        void parseJson(String res);
    }
}
