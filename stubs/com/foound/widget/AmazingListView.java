package com.foound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the AmazingListView library's list: a ListView for an AmazingAdapter that shows the
 * loading view (setLoadingView) below its rows while the adapter may have more pages.
 */
public class AmazingListView extends ListView {

    private View loadingView;

    private boolean loadingViewShown;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof AmazingAdapter) {
            AmazingAdapter amazingAdapter = (AmazingAdapter) adapter;
            amazingAdapter.listView = this;
            showLoadingView(amazingAdapter.mayHaveMorePages());
        }
        super.setAdapter(adapter);
    }

    /**
     * The loading view is a footer, so it takes no adapter position and no click.
     */
    void showLoadingView(boolean show) {
        if (loadingView == null || show == loadingViewShown)
            return;
        if (show)
            addFooterView(loadingView, null, false);
        else
            removeFooterView(loadingView);
        loadingViewShown = show;
    }
}
