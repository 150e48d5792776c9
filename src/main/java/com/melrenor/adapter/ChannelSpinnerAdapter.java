/*
 * Binds channel items into a spinner and shows each item's name in a TextView, both in the closed
 * spinner and in its drop-down list. Both views go through one inflate-and-bind path that differs
 * only in the layout used. The drop-down layout starts as the constructor's resource and changes
 * when setDropDownViewResource is called.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrenor.api.object.ChannelItem;

import java.util.List;

public class ChannelSpinnerAdapter extends ArrayAdapter<ChannelItem> {

    private int dropDownLayoutId;
    private int itemLayoutId;

    /**
     * Zero means the whole inflated view is itself the TextView; any other value is looked up as
     * the id of a child.
     */
    private int textViewId = 0;

    public ChannelSpinnerAdapter(Context context, int resource, int textViewResourceId, List<ChannelItem> objects) {
        super(context, resource, textViewResourceId, objects);
        textViewId = textViewResourceId;
        dropDownLayoutId = resource;
        itemLayoutId = resource;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        // Kept here as well as in the base class because inflateItemView reads this field, not the
        // base class's.
        dropDownLayoutId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateItemView(position, convertView, parent, itemLayoutId);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inflateItemView(position, convertView, parent, dropDownLayoutId);
    }

    private View inflateItemView(int position, View convertView, ViewGroup parent, int layoutId) {

        View view;
        TextView textView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }

        // A layout whose root or looked-up child is not a TextView fails the cast; the failure is
        // logged and rethrown as IllegalStateException with the cast error as its cause.
        try {
            if (textViewId == 0) {
                textView = (TextView) view;
            } else {
                textView = (TextView) view.findViewById(textViewId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }
        textView.setText(getItem(position).name);
        return view;
    }
}
