/*
 * Lists the entries of a folder named after the app under external storage, and lets the user
 * install or open an APK, send an entry to a TV, or delete it. onCreateView binds the views and
 * starts getFilesTask. Off the main thread, that task turns each entry into a FilesModel holding
 * name, path, formatted date and size. On the main thread it then passes the list to
 * setRecyclerList, whose adapter callbacks set selectedModel. Taps, the long-press popup and the
 * delete confirmation all act on selectedModel. A successful delete runs the task again to rebuild
 * the list.
 */
package com.multi.downloder.mobile.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.adapters.FilesAdapter;
import com.multi.downloder.mobile.adapters.PopupAdapter;
import com.multi.downloder.mobile.common.CommonMethods;
import com.multi.downloder.mobile.common.CustomDialogs;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.models.BaseModel;
import com.multi.downloder.mobile.models.FilesModel;
import com.multi.downloder.mobile.utils.UtilMethods;
import com.multi.downloder.mobile.views.CustomBaseView;

import java.io.File;
import java.util.ArrayList;

public class FilesFragment extends Fragment {

    /**
     * Static and set only by newInstance; the "Send to TV" choice calls sendFile on it.
     */
    private static CustomBaseView customBaseView;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set from getActivity in onCreate and used for adapters, dialogs, toasts and opening APKs.
     */
    private Context mContext;

    private ProgressBar progressBar;
    private RecyclerView recycler_files;
    private TextView text_no_file_found;

    /**
     * Replaced with a new list by each background load.
     */
    private ArrayList<BaseModel> mList;

    /**
     * The row last tapped, long-pressed or checked, cleared when a row is unchecked.
     */
    private FilesModel selectedModel;

    private PopupWindow popupWindow;

    public FilesFragment() {
        // Required empty public constructor
    }


    public static FilesFragment newInstance(String param1, CustomBaseView customBaseViewT) {
        FilesFragment fragment = new FilesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        customBaseView = customBaseViewT;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files, container, false);
        bindViews(view);
        // Must follow bindViews, because the task's onPreExecute uses the bound views at once.
        loadData();
        return view;
    }

    private void bindViews(View view) {

        progressBar = view.findViewById(R.id.progressBar);
        recycler_files = view.findViewById(R.id.recycler_files);
        text_no_file_found = view.findViewById(R.id.text_no_file_found);
    }

    private void loadData() {

        // A new task is built each time, since an AsyncTask instance runs only once.
        getFilesTask getFilesTask = new getFilesTask();
        getFilesTask.execute();

    }

    private void setRecyclerList(ArrayList<BaseModel> mList) {

        // A list of size zero shows the "no file" text; otherwise a new adapter and layout manager
        // are set on every load.
        if (mList.size() > 0) {

            recycler_files.setVisibility(View.VISIBLE);
            text_no_file_found.setVisibility(View.GONE);

            FilesAdapter adapter = new FilesAdapter(mContext, mList, new FilesAdapter.FileAdapterInterface() {
                @Override
                public void onClick(FilesAdapter.FilesViewHolder holder, int position) {
                    // A tap also sets selectedModel, so a later delete or send acts on this row.
                    selectedModel = (FilesModel) mList.get(position);
                    onClickItem(selectedModel);
                }

                @Override
                public void onLongClick(FilesAdapter.FilesViewHolder holder, int position) {
                    selectedModel = (FilesModel) mList.get(position);
                    // openLongPressedPopupWindow needs selectedModel set, or it shows nothing.
                    openLongPressedPopupWindow(holder.itemView);
                }
                @Override
                public void onSelected(FilesAdapter.FilesViewHolder holder, int position, boolean isChecked) {

                    if (isChecked) {
                        selectedModel = (FilesModel) mList.get(position);
                    } else {
                        selectedModel = null;
                    }

                }
            });
            recycler_files.setLayoutManager(new LinearLayoutManager(mContext));
            recycler_files.setAdapter(adapter);

        } else {
            recycler_files.setVisibility(View.GONE);
            text_no_file_found.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Acts only when both name and path are non-null and the name contains "apk" anywhere,
     * case-sensitive: "app.apk" and "apk_list.txt" match, "APP.APK" does not. Any other entry is
     * ignored.
     */
    private void onClickItem(FilesModel selectedModel) {


        if (selectedModel.getFileName() != null && selectedModel.getFilePath() != null) {
            if (selectedModel.getFileName().contains("apk")) {
                File file = new File(selectedModel.getFilePath());
                CommonMethods.installOrOpenApk(mContext, file);
            }
        }

    }

    /**
     * Nothing happens while no row is selected. The dialog shows the file name, and onYes reads
     * the selectedModel field at the moment the user answers.
     */
    public void confirmDelete() {

        if (selectedModel != null) {
            CustomDialogs.onDeleteDialog(mContext, selectedModel.getFileName(), new CustomInterface.deleteListener() {
                @Override
                public void onYes(Dialog dialog) {
                    deleteFile(selectedModel);
                }

                @Override
                public void onNo(Dialog dialog) {

                }
            });
        }

    }

    /**
     * Does nothing for a null model or a path that no longer exists. On a successful delete it
     * reloads the list and then shows a toast; if delete returns false, it shows the unknown-error
     * toast.
     */
    public void deleteFile(FilesModel filesModel) {

        if (filesModel != null) {

            File file = new File(filesModel.getFilePath());
            if (file.exists()) {
                if (file.delete()) {
                    loadData();
                    Toast.makeText(mContext, getString(R.string.str_toast_delete), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.str_toast_unknown_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void openLongPressedPopupWindow(View view) {

        if (selectedModel != null) {

            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            LayoutInflater popupinflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customPopupView = popupinflater.inflate(R.layout.layout_popup, null);

            RecyclerView recycler_popup = customPopupView.findViewById(R.id.recycler_popup);
            recycler_popup.setLayoutManager(new LinearLayoutManager(mContext));
            // create the popup window
            int width = UtilMethods.convertDpToPixel(200, mContext);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width is 200 dp converted to pixels; the true flag makes the popup focusable, so key
            // events reach its rows.
            popupWindow = new PopupWindow(customPopupView, width, height, true);
            popupWindow.setOutsideTouchable(true);

            // The labels double as the keys the click handler matches, so they must stay in step
            // with its branches; "Close" only dismisses.
            ArrayList<String> menuList = new ArrayList<>();
            menuList.add("Install/Open");
            menuList.add("Send to TV");
            menuList.add("Delete");
            menuList.add("Close");

            PopupAdapter popupAdapter = new PopupAdapter(mContext, menuList, new PopupAdapter.PopupClickInterface() {

                @Override
                public void onClick(PopupAdapter.PopupViewHolder holder, int position) {

                    String menuItem = menuList.get(position);
                    // Dismissed before any action, so Close needs no branch of its own.
                    popupWindow.dismiss();

                    if (menuItem.equalsIgnoreCase("Install/Open")) {

                        onClickItem(selectedModel);

                    } else if (menuItem.equalsIgnoreCase("Send to TV")) {

                        customBaseView.sendFile(selectedModel);

                    } else if (menuItem.equalsIgnoreCase("Delete")) {
                        confirmDelete();
                    }

                }

                @Override
                public void onFocusChange(PopupAdapter.PopupViewHolder holder, int position, View view, boolean hasFocus) {

                    if (hasFocus) {
                        // Attached on each focus gain. The back key closes the popup and consumes
                        // the event.
                        view.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {

                                    popupWindow.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }

                }

            });
            recycler_popup.setAdapter(popupAdapter);

            if (popupWindow != null) {
                // Placed below the pressed row, shifted 50 pixels right and 50 pixels up.
                popupWindow.showAsDropDown(view, 50, -50);
            }
        }

    }

    /**
     * A non-static inner class, so it can use the fragment's views, mList and getString; the lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class getFilesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the list and the empty text while the folder is read.
            progressBar.setVisibility(View.VISIBLE);
            text_no_file_found.setVisibility(View.GONE);
            recycler_files.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            loadFiles();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);

            progressBar.setVisibility(View.GONE);

            // Runs on the main thread after loadFiles has filled mList.
            setRecyclerList(mList);

        }

        private void loadFiles() {

            // A fresh list each load, so older adapters keep their own list.
            mList = new ArrayList<>();

            // The external storage root joined with "/" and the app_name string resource.
            String directoryPath = Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name);

            UtilMethods.LogMethod("Files123_", "Path: " + directoryPath);

            // listFiles gives null when the path is not a readable directory; mList then stays
            // empty and the "no file" text appears. Every entry is included, with no filter by
            // type.
            File[] list = new File(directoryPath).listFiles();
            if (list != null) {
                UtilMethods.LogMethod("Files1234_", "Size: " + list.length);
                for (int i = 0; i < list.length; i++) {
                    FilesModel filesModel = new FilesModel();
                    filesModel.setFileName(list[i].getName());
                    filesModel.setFilePath(list[i].getPath());
                    // The date is built from the last-modified time in milliseconds, and the size
                    // is the length in bytes converted by UtilMethods.convertByteToMB.
                    filesModel.setFileDownloadDate(UtilMethods.getTimeFromMilli(list[i].lastModified()));
                    filesModel.setFileSize(UtilMethods.convertByteToMB(list[i].length()));
                    mList.add(filesModel);
                }
            }
        }
    }
}
