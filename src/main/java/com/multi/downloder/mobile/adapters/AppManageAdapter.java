/*
 * Lists the AppManage entries handed in by the caller as two-line rows through RowAdapter. This
 * subclass only supplies its holder type and the text lines; clicks reach the caller's
 * AppManageAdapterInterface.
 */
package com.multi.downloder.mobile.adapters;

import android.content.Context;
import android.view.View;

import com.multi.downloder.mobile.models.AppManage;

import java.util.ArrayList;

/**
 * Apps of the config's app list: name and version.
 */
public class AppManageAdapter extends RowAdapter<AppManage, AppManageAdapter.AppViewHolder> {

    public interface AppManageAdapterInterface extends RowListener<AppViewHolder> {
    }

    public AppManageAdapter(Context context, ArrayList<AppManage> list, AppManageAdapterInterface listener) {
        // Not selectable, so no selection box is shown.
        super(context, list, false, listener);
    }

    @Override
    AppViewHolder createHolder(View itemView) {
        return new AppViewHolder(itemView);
    }

    @Override
    String[] lines(AppManage item) {
        // The app name goes on the first line and the version name on the second; the third view
        // is hidden.
        return new String[]{item.getAppName(), item.getVersionName()};
    }

    public static class AppViewHolder extends RowHolder {
        AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
