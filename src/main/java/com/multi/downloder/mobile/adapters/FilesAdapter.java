/*
 * Shows downloaded files as three-line rows with selection boxes through RowAdapter. The list is
 * typed as BaseModel, and binding casts each element to FilesModel.
 */
package com.multi.downloder.mobile.adapters;

import android.content.Context;
import android.view.View;

import com.multi.downloder.mobile.models.BaseModel;
import com.multi.downloder.mobile.models.FilesModel;

import java.util.ArrayList;

/**
 * Downloaded files: name, date and size.
 */
public class FilesAdapter extends RowAdapter<BaseModel, FilesAdapter.FilesViewHolder> {

    public interface FileAdapterInterface extends RowListener<FilesViewHolder> {
    }

    public FilesAdapter(Context context, ArrayList<BaseModel> list, FileAdapterInterface listener) {
        // Selectable, so checkbox changes are reported through onSelected.
        super(context, list, true, listener);
    }

    @Override
    FilesViewHolder createHolder(View itemView) {
        return new FilesViewHolder(itemView);
    }

    @Override
    String[] lines(BaseModel item) {
        // Each element must be a FilesModel, or binding throws ClassCastException.
        FilesModel model = (FilesModel) item;
        // Three lines, so all three text views of the row are visible.
        return new String[]{model.getFileName(), model.getFileDownloadDate(), model.getFileSize()};
    }

    public static class FilesViewHolder extends RowHolder {
        FilesViewHolder(View itemView) {
            super(itemView);
        }
    }
}
