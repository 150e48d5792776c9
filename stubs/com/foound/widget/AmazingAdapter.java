package com.foound.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Stand-in for the AmazingListView library's adapter: pages and sections for an AmazingListView.
 * Subclasses bind rows in getAmazingView. When the last row is bound while more pages may come,
 * the next page is requested once, and the list shows its loading view below the rows until
 * notifyNoMorePages.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Values of getPinnedHeaderState: no header, a header at the top, and a header pushed up by
     * the next section's first row.
     */
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    private int initialPage = 1;

    private int page = initialPage;

    /**
     * The page last handed to onNextPageRequested, so binding the last row again asks only once.
     */
    private int requestedPage;

    private boolean mayHaveMorePages;

    /**
     * The list showing this adapter; it shows or hides its loading view as the pages change.
     */
    AmazingListView listView;

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    /**
     * Asks for the page after the last one loaded.
     */
    protected abstract void onNextPageRequested(int page);

    /**
     * displaySectionHeader is true for the first row of a section.
     */
    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    /**
     * Fills a header view pinned above the rows; the app's lists pin none, so the list never calls
     * it.
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getAmazingView(position, convertView, parent);
        bindSectionHeader(view, position,
                getPositionForSection(getSectionForPosition(position)) == position);
        if (position == getCount() - 1 && mayHaveMorePages && requestedPage != page + 1) {
            requestedPage = page + 1;
            onNextPageRequested(requestedPage);
        }
        return view;
    }

    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0)
            return PINNED_HEADER_GONE;
        // The last row of a section pushes its header up as the next section's row arrives.
        if (position + 1 < getCount()
                && getSectionForPosition(position + 1) != getSectionForPosition(position))
            return PINNED_HEADER_PUSHED_UP;
        return PINNED_HEADER_VISIBLE;
    }

    public void setInitialPage(int initialPage) {
        this.initialPage = initialPage;
    }

    public void resetPage() {
        page = initialPage;
        requestedPage = 0;
    }

    public void nextPage() {
        page++;
    }

    public void notifyMayHaveMorePages() {
        mayHaveMorePages = true;
        if (listView != null)
            listView.showLoadingView(true);
    }

    public void notifyNoMorePages() {
        mayHaveMorePages = false;
        if (listView != null)
            listView.showLoadingView(false);
    }

    boolean mayHaveMorePages() {
        return mayHaveMorePages;
    }
}
