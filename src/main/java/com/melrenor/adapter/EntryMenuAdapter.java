/*
 * Fills a list or spinner with entry menu items, each shown as a title in a TextView and an icon
 * in an ImageView. Normal and drop-down views share one inflate-and-bind path that differs only in
 * the layout id. The drop-down layout starts as the constructor's resource and is replaced by
 * setDropDownViewResource.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenor.object.EntryMenuItem;

import java.util.List;

public class EntryMenuAdapter extends ArrayAdapter<EntryMenuItem> {

    private int dropDownLayoutId;
    private int itemLayoutId;

    /**
     * Zero makes the whole inflated view act as the TextView; any other value is looked up inside
     * the view.
     */
    private int textViewId = 0;
    /**
     * Looked up inside the inflated view to find the icon; unlike the text id, it has no
     * whole-view fallback.
     */
    private int iconViewId = 0;

    public EntryMenuAdapter(Context context, int resource, int textViewResourceId, int iconViewId, List<EntryMenuItem> objects) {
        super(context, resource, textViewResourceId, objects);
        textViewId = textViewResourceId;
        this.iconViewId = iconViewId;
        dropDownLayoutId = resource;
        itemLayoutId = resource;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        // Stored here too because inflateItemView reads this field rather than the base class's.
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
        ImageView imageView;

        // A recycled view is reused as it is, without inflating again.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }

        //Binding IDs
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

        // A wrong view type raises a ClassCastException, and any other lookup error is also
        // wrapped, so both reach the caller as IllegalStateException.
        try {
            imageView = (ImageView) view.findViewById(iconViewId);
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a ImageView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        } catch (Exception e) {
            throw new IllegalStateException("ArrayAdapter requires a proper resource ID to be a ImageView", e);
        }

        EntryMenuItem item = getItem(position);
        textView.setText(item.title);
        // Title and icon are set on every bind, so a recycled row shows only the current item.
        imageView.setImageDrawable(item.drawable);
        return view;
    }
}
