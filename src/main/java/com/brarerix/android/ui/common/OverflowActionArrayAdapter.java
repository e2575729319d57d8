/*
 * Adapts a list of overflow actions to rows showing each action's image and display name, with the
 * same layout and binding for the closed view and the drop-down.
 */
package com.brarerix.android.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerix.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows overflow actions, each as its icon and name, in a list or a spinner.
 */
public class OverflowActionArrayAdapter extends ArrayAdapter<OverflowActionInfo> {

    /**
     * Layout inflated for every row, both normal and drop-down; it must contain list_item_image
     * and list_item_title, or bindView fails on a null view.
     */
    private final int mResource;

    /**
     * A null list gives an empty adapter.
     */
    public OverflowActionArrayAdapter(Context context, int resource, List<OverflowActionInfo> actions) {
        // The list is copied, so adding or removing items on the adapter leaves the caller's list
        // unchanged.
        super(context, resource, actions == null ? new ArrayList<OverflowActionInfo>() : new ArrayList<>(actions));
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is, which assumes it was inflated from mResource.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        OverflowActionInfo action = getItem(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.list_item_image);
        TextView titleView = (TextView) view.findViewById(R.id.list_item_title);
        imageView.setImageResource(action.getImageResource());
        titleView.setText(action.getDisplayName());
        return view;
    }
}
