/*
 * Base for paged lists: keeps items in a plain list, reports counts and items from it, and ties
 * list changes to the page tracking inherited from AmazingAdapter. init replaces the content and
 * then calls resetPage, while addAll appends a page and then calls nextPage. Page requests from
 * the base class are passed to the listener. The section methods describe a single section with no
 * headers, so subclasses only supply row views.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.view.View;

import com.melrenor.listener.OnNextPageRequestedListener;
import com.foound.widget.AmazingAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginationAdapter<T> extends AmazingAdapter {

    Context context;

    List<T> items = new ArrayList<T>();

    OnNextPageRequestedListener listener;

    public PaginationAdapter(Context context) {
        this.context = context;
    }

    public PaginationAdapter(Context context, OnNextPageRequestedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The list is cleared and refilled in place, so the same list instance is kept.
     */
    public void init(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        // this is calling super.
        notifyDataSetChanged();
        // resetPage follows the change notice, so page tracking restarts only once the new items
        // are in place.
        resetPage();
    }

    public void addAll(List<T> newItems) {
        items.addAll(newItems);
        // this is calling super.
        notifyDataSetChanged();
        nextPage();
    }

    public void remove(T object) {
        items.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        // Unlike init, this swaps in a new list instead of clearing the old one.
        items = new ArrayList<T>();
        notifyDataSetChanged();
        resetPage();
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void onNextPageRequested(int page) {
        // Without a listener, page requests are dropped.
        if (listener != null) {
            listener.onNextPageRequested(page);
        }
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {

    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    @Override
    public int getPositionForSection(int section) {
        // Every position maps to section 0 and section 0 maps to position 0, with no section
        // array.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


}
