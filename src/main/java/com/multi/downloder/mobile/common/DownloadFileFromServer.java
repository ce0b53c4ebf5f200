/*
 * Downloads one URL with OkHttp into the configured folder under external storage and shows a
 * percentage dialog. The AsyncTask streams the response body to the file and publishes a whole
 * percentage. A finished .apk is passed on for installing or opening; failure or cancel deletes
 * the partial file and calls the listener's onCancel. When permissions are missing, the owning
 * activity must pass its permission answer to onRequestPermissionsResult before anything
 * downloads.
 */
package com.multi.downloder.mobile.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.utils.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file into the download folder of external storage, with a progress dialog. The
 * constructor starts the job, or asks for the storage permission first; the permission answer is
 * handed to onRequestPermissionsResult, which continues it.
 */
public class DownloadFileFromServer {

    /**
     * The constructor casts the context, so it must be an Activity or a ClassCastException
     * follows.
     */
    private final Activity mContext;
    private final String url;
    private final String userAgent;
    private final String mimeType;
    private final String contentDisposition;
    private final CustomInterface.onCancelUpdateListener listener;

    public DownloadFileFromServer(Context context, String url, String userAgent, String mimeType, String contentDisposition,
                                  CustomInterface.onCancelUpdateListener listener) {
        this.mContext = (Activity) context;
        this.url = url;
        this.userAgent = userAgent;
        this.mimeType = mimeType;
        this.contentDisposition = contentDisposition;
        this.listener = listener;
        // When any permission is missing, this call requests it and returns false, and the
        // download waits for the forwarded answer.
        if (RuntimePermissionClass.getInstance(mContext).isPermissionsGranted(Config.PERMISSION_LIST)) {
            new DownloadTask().execute();
        }
    }

    /**
     * askAgain is true, so a refusal first shows the decline dialog; a Yes there requests again,
     * and that answer also has to be forwarded here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RuntimePermissionClass.getInstance(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults, true,
                new RuntimePermissionClass.onPermissionResult() {
                    @Override
                    public void onPermissionGranted() {
                        new DownloadTask().execute();
                    }

                    @Override
                    public void onPermissionDenied() {
                        listener.onCancel();
                    }
                });
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<Void, Integer, File> {
        /**
         * Set when the task object is constructed on the calling thread; the name is guessed from
         * the URL, the Content-Disposition header and the MIME type.
         */
        private final String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        /**
         * Resolved against the external storage root; a folder path F and a guessed name N give
         * <root>/F/N.
         */
        private final File file = new File(Environment.getExternalStorageDirectory(),
                MyApplication.getInstance().getPrefManager().getFolderPath() + "/" + fileName);
        private Dialog dialog;
        private ProgressBar progressBar;
        private TextView textPercentage;

        @Override
        protected void onPreExecute() {
            // The bar and percentage view are only known once the dialog calls onDialogShown;
            // progress updates use these stored references.
            dialog = CustomDialogs.percentageProgressDialog(mContext, "Downloading " + fileName, new CustomInterface.percentageProgressBarListener() {
                @Override
                public void onDialogShown(Dialog dialog, ProgressBar bar, TextView textProgressPercentage) {
                    progressBar = bar;
                    textPercentage = textProgressPercentage;
                    textPercentage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    // cancel(true) interrupts the worker and marks the task cancelled, so
                    // onCancelled runs instead of onPostExecute.
                    cancel(true);
                }
            });
        }

        @Override
        protected File doInBackground(Void... voids) {
            Request.Builder builder = new Request.Builder().url(url);
            // Without a user agent the request goes out with OkHttp's default header.
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // stream throws and the catch below returns null.
            file.getParentFile().mkdirs();
            // try-with-resources closes the response on every path, including the early return and
            // exceptions.
            try (Response response = new OkHttpClient().newCall(builder.build()).execute()) {
                // Any non-2xx status or a missing body returns null, which onPostExecute treats as
                // a failed download.
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                // OkHttp reports -1 when the length is unknown; the check below then never
                // publishes progress.
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // The cancel check runs after each read, so a chunk read after cancelling is
                    // not written.
                    while ((read = in.read(buffer)) != -1 && !isCancelled()) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // The long multiplication comes first; for example 4096 of 16384 bytes
                            // gives 409600 / 16384 = 25 percent.
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                }
                // A cancelled download returns null even when bytes were written.
                return isCancelled() ? null : file;
            } catch (Exception e) {
                // Any network or file error is reported as a failure rather than thrown.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] holds the percentage published by the loop.
            progressBar.setProgress(values[0]);
            textPercentage.setText(values[0] + "%");
        }

        @Override
        protected void onCancelled(File result) {
            // The partially written file is removed before the listener hears of the cancel.
            file.delete();
            listener.onCancel();
        }

        @Override
        protected void onPostExecute(File result) {
            dialog.dismiss();
            // A null result deletes whatever was written, shows a toast and calls onCancel.
            if (result == null) {
                file.delete();
                Toast.makeText(mContext, "Download failed.", Toast.LENGTH_LONG).show();
                listener.onCancel();
            } else if (result.getName().toLowerCase().endsWith(".apk")) {
                CommonMethods.installOrOpenApk(mContext, result);
            }
        }
    }
}
