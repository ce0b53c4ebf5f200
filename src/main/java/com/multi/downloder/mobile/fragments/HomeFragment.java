/*
 * Reads the stored AppManage list and shows it in a RecyclerView, or shows a "no file" text when
 * the list is empty. A tap takes the app's apkUrl to BrowserFragment through the static
 * loadFragmentListener. This happens at once when the preference is set; otherwise it waits for a
 * confirmation dialog. newInstance must run before a tap, because it is the only place that sets
 * that listener.
 */
package com.multi.downloder.mobile.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.adapters.AppManageAdapter;
import com.multi.downloder.mobile.base.BaseFragment;
import com.multi.downloder.mobile.common.CustomDialogs;
import com.multi.downloder.mobile.common.CustomInterface;
import com.multi.downloder.mobile.database.ObjectBoxController;
import com.multi.downloder.mobile.models.AppManage;

import java.util.ArrayList;

/**
 * The apps of the stored config's app list. A tap opens the app's link in the browser tab, asking
 * first while "browser auto open" is off.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Held statically like FavouriteFragment's: the listener of the latest newInstance call.
     */
    private static CustomInterface.loadFragmentListener fragmentListener;

    private static final String ARG_PARAM1 = "param1";

    /**
     * The param1 argument is stored in the bundle, but this class never reads it back.
     */
    public static HomeFragment newInstance(String param1, CustomInterface.loadFragmentListener listener) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragmentListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView recycler_files = view.findViewById(R.id.recycler_files);
        TextView text_no_file_found = view.findViewById(R.id.text_no_file_found);

        // The list is read once for each created view, so entries stored later appear only when
        // the view is rebuilt.
        final ArrayList<AppManage> mList = ObjectBoxController.getAppManages();
        // With an empty list only the empty-state text is made visible and no adapter is set.
        if (mList.size() > 0) {
            recycler_files.setVisibility(View.VISIBLE);
            recycler_files.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_files.setAdapter(new AppManageAdapter(getActivity(), mList, new AppManageAdapter.AppManageAdapterInterface() {
                @Override
                public void onClick(AppManageAdapter.AppViewHolder holder, int position) {
                    // The adapter position indexes the same mList the adapter shows.
                    openInBrowser(mList.get(position).getApkUrl());
                }

                @Override
                public void onLongClick(AppManageAdapter.AppViewHolder holder, int position) {
                }

                @Override
                public void onSelected(AppManageAdapter.AppViewHolder holder, int position, boolean isChecked) {
                }
            }));
        } else {
            text_no_file_found.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void openInBrowser(final String url) {
        // When the preference is true the browser tab loads at once; otherwise the user must
        // confirm in the dialog.
        if (MyApplication.getInstance().getPrefManager().getAlwaysOpenWebBrowser()) {
            // The fragment's class name and the URL are handed to the listener.
            fragmentListener.onLoad(BrowserFragment.class.getName(), url);
        } else {
            CustomDialogs.onBrowserDialog(getActivity(), new CustomInterface.openBrowserListener() {
                @Override
                public void onCancel(Dialog dialog) {
                }

                @Override
                public void onBrowserOpen(Dialog dialog) {
                    fragmentListener.onLoad(BrowserFragment.class.getName(), url);
                }
            });
        }
    }
}
