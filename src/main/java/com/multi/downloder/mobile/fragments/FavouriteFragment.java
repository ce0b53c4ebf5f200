/*
 * Shows the saved favourite sites as a list and offers a long-press menu to open one, remove one,
 * add one or clear them all. onCreateView binds the views and starts getFavouritesTask. That task
 * shows the progress bar, rebuilds mList from ObjectBoxController.getAllFavourite off the main
 * thread, then passes mList to setRecyclerList. Taps and the "Load this site" choice send
 * BrowserFragment's class name and the chosen URL to the static fragmentListener. Each add or
 * remove goes through a CustomDialogs dialog, writes through ObjectBoxController, then runs the
 * task again so the list matches the store. selectedModel links the adapter callbacks to the popup
 * menu.
 */
package com.multi.downloder.mobile.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.adapters.FavouriteAdapter;
import com.multi.downloder.mobile.adapters.PopupAdapter;
import com.multi.downloder.mobile.base.BaseFragment;
import com.multi.downloder.mobile.common.CustomDialogs;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.BaseModel;
import com.multi.downloder.mobile.models.FavouriteModel;
import com.multi.downloder.mobile.utils.UtilMethods;

import java.util.ArrayList;

public class FavouriteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so newInstance replaces it for every instance of this fragment, and it is not kept
     * in the arguments Bundle.
     */
    private static CustomInterface.loadFragmentListener fragmentListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onCreate and used as the context for adapters, the popup inflater, dialogs and
     * toasts.
     */
    private FragmentActivity mContext;

    private ProgressBar progressBar;
    private RecyclerView recycler_files;
    private TextView text_no_file_found;
    private ImageView img_btn_menu;

    /**
     * Replaced with a new list by each background load and read on the main thread once that load
     * finishes.
     */
    private ArrayList<BaseModel> mList;

    /**
     * The row last long-pressed or checked, cleared when a row is unchecked; the popup actions
     * read it.
     */
    private FavouriteModel selectedModel;
    private PopupWindow popupWindow;

    public FavouriteFragment() {
        // Required empty public constructor
    }


    /**
     * Only param1 goes into the Bundle; the listener goes into the static field instead.
     */
    public static FavouriteFragment newInstance(String param1, CustomInterface.loadFragmentListener listener) {
        FavouriteFragment fragment = new FavouriteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragmentListener = listener;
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
        // bindViews must run before loadData, because the task's onPreExecute touches progressBar,
        // recycler_files and text_no_file_found straight away.
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        bindViews(view);
        loadData();
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    private void bindViews(View view) {

        progressBar = view.findViewById(R.id.progressBar);
        recycler_files = view.findViewById(R.id.recycler_files);
        text_no_file_found = view.findViewById(R.id.text_no_file_found);
        img_btn_menu = view.findViewById(R.id.img_btn_menu);
    }

    private void loadData() {

        // A new task is built each time, since an AsyncTask instance can be executed only once.
        getFavouritesTask getFavouritesTask = new getFavouritesTask();
        getFavouritesTask.execute();

    }

    private void setRecyclerList(ArrayList<BaseModel> mList) {

        // A list of size zero shows the "no file" text instead; otherwise a new adapter and layout
        // manager replace the old ones on every load.
        if (mList.size() > 0) {

            recycler_files.setVisibility(View.VISIBLE);
            text_no_file_found.setVisibility(View.GONE);

            // The callbacks index into the list passed to this method, not the field, so an
            // adapter keeps reading the list it was built from even after a reload replaces mList.
            FavouriteAdapter adapter = new FavouriteAdapter(mContext, mList, new FavouriteAdapter.FavouriteAdapterInterface() {
                @Override
                public void onClick(FavouriteAdapter.FavouritesViewHolder holder, int position) {

                    // The cast holds because loadFavourites fills mList only from getAllFavourite.
                    FavouriteModel favouriteModel = (FavouriteModel) mList.get(position);

                    if (fragmentListener != null) {
                        // Nothing happens on a tap when no listener was given to newInstance.
                        fragmentListener.onLoad(BrowserFragment.class.getName(), favouriteModel.getUrl());
                    }

                }

                @Override
                public void onLongClick(FavouriteAdapter.FavouritesViewHolder holder, int position) {
                    // Set before opening the popup, because openLongPressedPopupWindow does
                    // nothing while selectedModel is null.
                    selectedModel = (FavouriteModel) mList.get(position);
                    openLongPressedPopupWindow(holder.itemView);
                }

                @Override
                public void onSelected(FavouriteAdapter.FavouritesViewHolder holder, int position, boolean isChecked) {

                    if (isChecked) {
                        selectedModel = (FavouriteModel) mList.get(position);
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

    public void openLongPressedPopupWindow(View view) {

        // Guard, as every menu action reads selectedModel.
        if (selectedModel != null) {

            // Closes any popup still open before the field is pointed at a new one.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            LayoutInflater popupinflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customPopupView = popupinflater.inflate(R.layout.layout_popup, null);

            RecyclerView recycler_popup = customPopupView.findViewById(R.id.recycler_popup);
            recycler_popup.setLayoutManager(new LinearLayoutManager(mContext));
            // create the popup window
            int width = UtilMethods.convertDpToPixel(400, mContext);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width is 400 dp converted to pixels by UtilMethods, height wraps the menu rows; the
            // true flag makes the popup focusable, so it receives key events.
            popupWindow = new PopupWindow(customPopupView, width, height, true);
            popupWindow.setOutsideTouchable(true);

            // These labels are also the keys the click handler matches with equalsIgnoreCase, so
            // renaming one means changing its branch too. "Close" has no branch and only
            // dismisses.
            ArrayList<String> menuList = new ArrayList<>();
            menuList.add("Load this site");
            menuList.add("Remove from favourites");
            menuList.add("Add new favourite");
            menuList.add("Remove all favourites");
            menuList.add("Close");

            PopupAdapter popupAdapter = new PopupAdapter(mContext, menuList, new PopupAdapter.PopupClickInterface() {

                @Override
                public void onClick(PopupAdapter.PopupViewHolder holder, int position) {

                    String menuItem = menuList.get(position);
                    // Dismissed first, so every choice, including Close, closes the menu.
                    popupWindow.dismiss();

                    if (menuItem.equalsIgnoreCase("Load this site")) {

                        if (fragmentListener != null) {
                            fragmentListener.onLoad(BrowserFragment.class.getName(), selectedModel.getUrl());
                        }

                    } else if (menuItem.equalsIgnoreCase("Remove from favourites")) {

                        // A non-null URL makes removeFavourite delete just this entry by name and
                        // URL.
                        removeFavourite(mContext, selectedModel.getName(), selectedModel.getUrl());

                    } else if (menuItem.equalsIgnoreCase("Add new favourite")) {

                        // Passes null for both name and URL into the add dialog.
                        addFavourite(mContext, null, null);

                    } else if (menuItem.equalsIgnoreCase("Remove all favourites")) {

                        // The null URL makes removeFavourite call deleteAllFavourites; "all
                        // favourites" is only the name shown in the dialog.
                        removeFavourite(mContext, "all favourites", null);
                    }

                }

                @Override
                public void onFocusChange(PopupAdapter.PopupViewHolder holder, int position, View view, boolean hasFocus) {

                    if (hasFocus) {
                        // Attached each time a row gains focus. The back key dismisses the popup
                        // and returns true, so the key is consumed there.
                        view.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {

                                    popupWindow.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });                    }

                }

            });
            recycler_popup.setAdapter(popupAdapter);

            if (popupWindow != null) {
                // Shown below the pressed row, shifted 20 pixels left.
                popupWindow.showAsDropDown(view, -20, 0);
            }
        }

    }

    /**
     * On save, builds a FavouriteModel from the name and URL typed in the dialog, stores it, shows
     * a toast and reloads the list; cancel changes nothing.
     */
    private void addFavourite(Context mContext, String data, String url) {

        CustomDialogs.onAddFavouriteDialog(mContext, data, url, new CustomInterface.onAddFavouriteListener() {
            @Override
            public void onSave(Dialog dialog, String name, String url) {

                FavouriteModel model = new FavouriteModel();
                model.setName(name);
                model.setUrl(url);

                ObjectBoxController.addFavourites(model);
                Toast.makeText(mContext, "Marked as a Favourite", Toast.LENGTH_LONG).show();
                loadData();

            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
    }

    /**
     * url selects the action once the user confirms: non-null removes the one entry matching name
     * and url, null deletes every favourite. After either, a toast shows and the list reloads.
     */
    private void removeFavourite(Context mContext, String name, String url) {

        CustomDialogs.onDeleteDialog(mContext, name, new CustomInterface.deleteListener() {
            @Override
            public void onYes(Dialog dialog) {

                if (url != null) {
                    ObjectBoxController.removeFavourites(name, url);
                } else {
                    ObjectBoxController.deleteAllFavourites();
                }

                Toast.makeText(mContext, "Removed Successfully", Toast.LENGTH_LONG).show();

                loadData();

            }

            @Override
            public void onNo(Dialog dialog) {

            }
        });
    }

    /**
     * Returns false when it closed a showing popup, and true when there was no popup to close.
     */
    public boolean onBackPressed() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            return true;
        }
        return false;
    }

    /**
     * A non-static inner class, so it can reach the fragment's views and mList; the lint warning
     * about holding the fragment is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class getFavouritesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the empty text while loading, so neither shows stale state.
            progressBar.setVisibility(View.VISIBLE);
            text_no_file_found.setVisibility(View.GONE);
            recycler_files.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            loadFavourites();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);

            progressBar.setVisibility(View.GONE);

            // Runs on the main thread after doInBackground, so mList is already filled here.
            setRecyclerList(mList);

        }

        private void loadFavourites() {

            // A fresh list each load, so adapters built earlier keep their own list.
            mList = new ArrayList<>();
            ArrayList<FavouriteModel> templist = ObjectBoxController.getAllFavourite();
            mList.addAll(templist);
        }
    }
}
