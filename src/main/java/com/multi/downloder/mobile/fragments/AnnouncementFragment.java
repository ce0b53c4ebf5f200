/*
 * Shows stored announcements in a list and refreshes them from a remote feed while the fragment is
 * resumed. onCreateView binds the views and starts an AsyncTask that reads announcements from
 * ObjectBoxController into mList off the main thread, then displays them. After onResume,
 * announcementRunnable requests the config's announcement URL through MyAsyncClass on a
 * five-second cycle. dataInterface decodes each response, replaces the stored announcements and
 * shows the parsed list. onPause cancels the pending run, and the list fields are shared between
 * the background load, the request callbacks and the display.
 */
package com.multi.downloder.mobile.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.adapters.AnnouncementAdapter;
import com.multi.downloder.mobile.base.BaseFragment;
import com.multi.downloder.mobile.common.MyAsyncClass;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.Announcement;
import com.multi.downloder.mobile.models.ConfigModel;
import com.multi.downloder.mobile.models.FavouriteModel;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Captured in onCreate and used both for the adapter and as the context for MyAsyncClass
     * requests.
     */
    private FragmentActivity mContext;
    /**
     * Replaced by a new list on each loadAnnouncements call, whether from the background task or
     * from onError, and read by onPostExecute to fill the list.
     */
    private ArrayList<Announcement> mList;
    private ProgressBar progressBar;
    private RecyclerView recycler_files;
    private TextView text_no_file_found;


    private PopupWindow popupWindow;

    private ImageView img_btn_menu;

    private FavouriteModel selectedModel;

    /**
     * Stores param1 under ARG_PARAM1 in the fragment arguments, so onCreate can read it back when
     * the fragment is recreated.
     */
    public static AnnouncementFragment newInstance(String param1) {
        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // Bundle.getString gives null for a missing key, and newInstance only puts ARG_PARAM1,
            // so mParam2 is null for fragments built by newInstance.
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcement, container, false);
        bindViews(view);
        // The view fields must be bound before loadData, because the task's onPreExecute changes
        // their visibility at once.
        loadData();
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first request comes five seconds after each resume; announcementRunnable then
        // schedules the next one itself.
        mHandler.postDelayed(announcementRunnable, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes only the run still waiting in the queue; it does nothing to a MyAsyncClass
        // request already executed.
        mHandler.removeCallbacks(announcementRunnable);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * announcementRunnable runs on that thread.
     */
    private Handler mHandler = new Handler();

    private void bindViews(View view) {

        progressBar = view.findViewById(R.id.progressBar);
        recycler_files = view.findViewById(R.id.recycler_files);
        text_no_file_found = view.findViewById(R.id.text_no_file_found);
        img_btn_menu = view.findViewById(R.id.img_btn_menu);
    }

    private void loadData() {
        new getAnnouncementsTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class getAnnouncementsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the empty-state text while the store is read, so neither
            // shows stale content.
            progressBar.setVisibility(View.VISIBLE);
            text_no_file_found.setVisibility(View.GONE);
            recycler_files.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread, so it only fills mList and leaves every view change to
            // onPostExecute.
            loadAnnouncements();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // Reads mList as set by loadAnnouncements; an empty store shows the no-file text
            // instead of the list.
            setRecyclerList(mList);
        }
    }

    private void loadAnnouncements() {
        mList = new ArrayList<>();
        List<Announcement> datalist = ObjectBoxController.getAnnouncements();
        UtilMethods.LogMethod("datalist123_", String.valueOf(datalist.size()));
        mList.addAll(datalist);
    }

    /**
     * Each call builds a new adapter and layout manager over the given list, so a refresh replaces
     * the whole list rather than updating rows. A size of 0 hides the recycler and shows
     * text_no_file_found instead.
     */
    private void setRecyclerList(ArrayList<Announcement> mList) {
        if (mList.size() > 0) {
            recycler_files.setVisibility(View.VISIBLE);
            text_no_file_found.setVisibility(View.GONE);

            // The click, long-click and selection callbacks do nothing here, so the rows only
            // display announcements.
            AnnouncementAdapter adapter = new AnnouncementAdapter(mContext, mList, new AnnouncementAdapter.AnnouncementAdapterInterface() {
                @Override
                public void onClick(AnnouncementAdapter.AnnouncementViewHolder holder, int position) {
                }

                @Override
                public void onLongClick(AnnouncementAdapter.AnnouncementViewHolder holder, int position) {

                }

                @Override
                public void onSelected(AnnouncementAdapter.AnnouncementViewHolder holder, int position, boolean isChecked) {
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
     * Posts itself again only after starting a request, so a missing config or a null announcement
     * URL stops the cycle until the next onResume posts it again.
     */
    Runnable announcementRunnable = new Runnable() {
        @Override
        public void run() {

            ConfigModel configModel = ObjectBoxController.getConfigModel();

            if (configModel != null && configModel.getAnnouncement_url() != null) {

                UtilMethods.LogMethod("appTask123_configModel", String.valueOf(configModel.getAnnouncement_url()));

                MyAsyncClass asyncClass = new MyAsyncClass(mContext, MyAsyncClass.GET, configModel.getAnnouncement_url(), null, dataInterface);
                asyncClass.execute();

                UtilMethods.LogMethod("appTask123_", "announcementRunnable");
                mHandler.postDelayed(announcementRunnable, 5000);
            }
        }
    };


    MyAsyncClass.AsyncInterface dataInterface = new MyAsyncClass.AsyncInterface() {

        // Holds the list from the most recent response that had an "announcement" key; it stays
        // null until then, which onSuccess checks.
        ArrayList<Announcement> mAnnouncementList;

        @Override
        public RequestBody setParams() {
            return null;
        }

        @Override
        public HashMap<String, String> setHeaders() {
            return null;
        }

        @Override
        public void onPreExecute() {
            UtilMethods.LogMethod("config123_onPreExecute", "onPreExecute");

        }

        // A null response changes nothing. JSON and encoding errors are caught and only printed,
        // so the store and mAnnouncementList keep whatever state they had reached.
        @Override
        public void parseJson(String response) {
            if (response != null) {
                String myresp = response;
                try {
                    // the response is Base64-encoded three times
                    for (int i = 0; i < 3; i++) {
                        byte[] values = Base64.decode(myresp, Base64.DEFAULT);
                        myresp = new String(values, "UTF-8");
                    }

                    UtilMethods.LogMethod("config123_ssss", String.valueOf(myresp));

                    JSONObject jsonObject = new JSONObject(myresp);


                    // Without an "announcement" key, mAnnouncementList keeps the list from the
                    // previous response.
                    if (jsonObject.has("announcement")) {
                        mAnnouncementList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("announcement");
                        // The stored announcements are replaced by the parsed ones. A non-object
                        // entry throws a JSONException and leaves mAnnouncementList and the store
                        // holding only the entries before it.
                        ObjectBoxController.deleteAnnouncement();
                        // For an array of two objects, one with only "title" and one with "title"
                        // and "msg", two Announcement rows are stored and listed, and the first
                        // never has setMsg called.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject con = jsonArray.getJSONObject(i);
                            Announcement model = new Announcement();
                            if (con.has("title")) {
                                model.setTitle(con.getString("title"));
                            }
                            if (con.has("msg")) {
                                model.setMsg(con.getString("msg"));
                            }
                            ObjectBoxController.addAnnouncement(model);
                            mAnnouncementList.add(model);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String error) {
            // Rebuilds mList from the store without touching the views, so the list on screen
            // stays as it was.
            loadAnnouncements();
        }

        @Override
        public void onSuccess() {
            UtilMethods.LogMethod("config123_onSuccess", "onSuccess");

            // Shows the list parsed from this response, or from an earlier one if this response
            // had no "announcement" key. Before any list was parsed, the stored one stays shown.
            if (mAnnouncementList != null) {
                setRecyclerList(mAnnouncementList);
            }

        }
    };

}
