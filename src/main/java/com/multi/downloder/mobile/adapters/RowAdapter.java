/*
 * Base adapter for lists of up to three text lines per row, with an optional selection checkbox.
 * Subclasses only create their holder and turn an item into lines. onBindViewHolder fills and
 * hides the text views, resets the checkbox, and attaches listeners that report the holder's live
 * adapter position to one RowListener.
 */
package com.multi.downloder.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.multi.downloder.mobile.R;

import java.util.List;

/**
 * A list of rows of up to three lines. A tap, a long press and the row's selection box (where it
 * has one) are reported to the listener.
 */
public abstract class RowAdapter<T, VH extends RowAdapter.RowHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The holder and the adapter position at the moment of the event are passed to every callback.
     */
    public interface RowListener<VH> {
        void onClick(VH holder, int position);

        void onLongClick(VH holder, int position);

        void onSelected(VH holder, int position, boolean isChecked);
    }

    private final Context mContext;
    /**
     * Held by reference, not copied, so the caller's later edits show up only after a notify call.
     */
    private final List<T> mList;
    /**
     * Decides, for every row at once, whether the selection checkbox is shown.
     */
    private final boolean selectable;
    private final RowListener<VH> listener;

    RowAdapter(Context context, List<T> list, boolean selectable, RowListener<VH> listener) {
        this.mContext = context;
        this.mList = list;
        this.selectable = selectable;
        this.listener = listener;
    }

    /**
     * Must return a holder built on the given view, which is inflated from item_row.
     */
    abstract VH createHolder(View itemView);

    /**
     * The lines of the item's row, first line first.
     */
    abstract String[] lines(T item);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(mContext).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        // Lines past the third are ignored by the loop below.
        String[] lines = lines(mList.get(position));
        TextView[] views = {holder.text_1, holder.text_2, holder.text_3};
        // For example, with two lines text_1 and text_2 show them and text_3 is hidden.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i < lines.length ? View.VISIBLE : View.GONE);
            // Hidden views get null text so a recycled holder keeps no stale third line.
            views[i].setText(i < lines.length ? lines[i] : null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays right after inserts or removals
                // above the row.
                listener.onClick(holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick(holder, holder.getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        // The old listener is removed first, so resetting a recycled holder's checkbox does not
        // report a spurious unselect for its previous row.
        holder.checkbox_select.setOnCheckedChangeListener(null);
        // Every bind starts unchecked; the adapter keeps no selection state, so a row scrolled off
        // and back shows unchecked.
        holder.checkbox_select.setChecked(false);
        holder.checkbox_select.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onSelected(holder, holder.getAdapterPosition(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three text views and the checkbox once per holder, so binding needs no
     * findViewById.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text_1;
        final TextView text_2;
        final TextView text_3;
        final CheckBox checkbox_select;

        RowHolder(View itemView) {
            super(itemView);
            text_1 = itemView.findViewById(R.id.text_1);
            text_2 = itemView.findViewById(R.id.text_2);
            text_3 = itemView.findViewById(R.id.text_3);
            checkbox_select = itemView.findViewById(R.id.checkbox_select);
        }
    }
}
