/*
 * Shows stored Announcement entities as two-line rows. RowAdapter inflates the shared row layout
 * and forwards taps, long presses and checkbox changes to the listener. This subclass only
 * supplies its holder type and the title and message lines.
 */
package com.multi.downloder.mobile.adapters;

import android.content.Context;
import android.view.View;

import com.multi.downloder.mobile.models.Announcement;

import java.util.ArrayList;

/**
 * Announcements: title and message.
 */
public class AnnouncementAdapter extends RowAdapter<Announcement, AnnouncementAdapter.AnnouncementViewHolder> {

    public interface AnnouncementAdapterInterface extends RowListener<AnnouncementViewHolder> {
    }

    public AnnouncementAdapter(Context context, ArrayList<Announcement> list, AnnouncementAdapterInterface listener) {
        // Not selectable, so the selection box of every row stays hidden.
        super(context, list, false, listener);
    }

    @Override
    AnnouncementViewHolder createHolder(View itemView) {
        return new AnnouncementViewHolder(itemView);
    }

    @Override
    String[] lines(Announcement item) {
        // Two lines, so RowAdapter hides the row's third text view.
        return new String[]{item.getTitle(), item.getMsg()};
    }

    public static class AnnouncementViewHolder extends RowHolder {
        AnnouncementViewHolder(View itemView) {
            super(itemView);
        }
    }
}
