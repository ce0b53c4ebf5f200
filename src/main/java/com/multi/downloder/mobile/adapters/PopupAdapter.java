/*
 * Backs a RecyclerView of single-label popup rows built from a list of strings. Every bind
 * attaches click and focus listeners that report the row's current adapter position to one
 * PopupClickInterface.
 */
package com.multi.downloder.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.R;

import java.util.ArrayList;

/**
 * The rows of a popup menu: one label each.
 */
public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupViewHolder> {

    /**
     * The caller's list is kept by reference, so later changes to it need a notify call on this
     * adapter before the rows match.
     */
    private final Context mContext;
    private final ArrayList<String> mList;
    private final PopupClickInterface listener;

    public interface PopupClickInterface {
        void onClick(PopupViewHolder holder, int position);

        void onFocusChange(PopupViewHolder holder, int position, View view, boolean hasFocus);
    }

    public PopupAdapter(Context context, ArrayList<String> list, PopupClickInterface listener) {
        this.mContext = context;
        this.mList = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets the parent's layout params;
        // attachToRoot is false because RecyclerView adds the view itself.
        return new PopupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PopupViewHolder holder, int position) {
        holder.text_item.setText(mList.get(position));
        // Both listeners are set again on every bind and replace the ones left on a recycled
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays right after items move; RecyclerView gives NO_POSITION (-1) for a
                // holder already removed.
                listener.onClick(holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused row view and its new focus state are passed on together with the
                // position.
                listener.onFocusChange(holder, holder.getAdapterPosition(), v, hasFocus);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class PopupViewHolder extends RecyclerView.ViewHolder {
        final TextView text_item;

        PopupViewHolder(View itemView) {
            super(itemView);
            text_item = itemView.findViewById(R.id.text_item);
        }
    }
}
