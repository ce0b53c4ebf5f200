/*
 * Shows favourite pages as two-line rows with selection boxes through RowAdapter. The list is
 * typed as BaseModel, but binding casts every element to FavouriteModel.
 */
package com.multi.downloder.mobile.adapters;

import android.content.Context;
import android.view.View;

import com.multi.downloder.mobile.models.BaseModel;
import com.multi.downloder.mobile.models.FavouriteModel;

import java.util.ArrayList;

/**
 * Favourite pages: name and URL.
 */
public class FavouriteAdapter extends RowAdapter<BaseModel, FavouriteAdapter.FavouritesViewHolder> {

    public interface FavouriteAdapterInterface extends RowListener<FavouritesViewHolder> {
    }

    public FavouriteAdapter(Context context, ArrayList<BaseModel> list, FavouriteAdapterInterface listener) {
        // Selectable, so each row shows a checkbox whose changes reach the listener's onSelected.
        super(context, list, true, listener);
    }

    @Override
    FavouritesViewHolder createHolder(View itemView) {
        return new FavouritesViewHolder(itemView);
    }

    @Override
    String[] lines(BaseModel item) {
        // Every element must be a FavouriteModel; any other BaseModel subtype throws
        // ClassCastException when its row is bound.
        FavouriteModel model = (FavouriteModel) item;
        return new String[]{model.getName(), model.getUrl()};
    }

    public static class FavouritesViewHolder extends RowHolder {
        FavouritesViewHolder(View itemView) {
            super(itemView);
        }
    }
}
