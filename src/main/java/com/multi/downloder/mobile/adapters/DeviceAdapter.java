/*
 * Lists discovered ConnectableDevice objects as two-line rows through RowAdapter. It narrows
 * RowAdapter's three-event listener down to a single tap callback that receives the device itself,
 * so callers need not index into the list.
 */
package com.multi.downloder.mobile.adapters;

import android.content.Context;
import android.view.View;

import com.multi.downloder.mobile.models.ConnectableDevice;

import java.util.ArrayList;

/**
 * TVs found on the network: name and model; a tap picks one.
 */
public class DeviceAdapter extends RowAdapter<ConnectableDevice, DeviceAdapter.DeviceViewHolder> {

    public interface OnDeviceClicked {
        void onClick(ConnectableDevice model, int position);
    }

    public DeviceAdapter(Context context, final ArrayList<ConnectableDevice> list, final OnDeviceClicked listener) {
        // Wraps the caller's OnDeviceClicked in a RowListener; long presses and selection changes
        // are dropped.
        super(context, list, false, new RowListener<DeviceViewHolder>() {
            @Override
            public void onClick(DeviceViewHolder holder, int position) {
                // Reads from the same list the adapter displays, so the position RowAdapter
                // reports indexes the tapped device.
                listener.onClick(list.get(position), position);
            }

            @Override
            public void onLongClick(DeviceViewHolder holder, int position) {
            }

            @Override
            public void onSelected(DeviceViewHolder holder, int position, boolean isChecked) {
            }
        });
    }

    @Override
    DeviceViewHolder createHolder(View itemView) {
        return new DeviceViewHolder(itemView);
    }

    @Override
    String[] lines(ConnectableDevice item) {
        return new String[]{item.getDevice_name(), item.getDevice_model()};
    }

    public static class DeviceViewHolder extends RowHolder {
        DeviceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
