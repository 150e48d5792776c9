package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.foound.widget.ScrollDetectListView;
import com.melrenor.listener.OnDetectScrollListener;

/**
 * The scroll listener ScrollDetectListView installs on itself: hands every call on to the
 * caller's scroll listener and reports the scroll direction to the detect listener.
 */
public final class ScrollForwardingListener implements AbsListView.OnScrollListener {
    final ScrollDetectListView view;
    private int oldFirstVisibleItem = 0;
    private int oldTop = 0;

    public ScrollForwardingListener(ScrollDetectListView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        AbsListView.OnScrollListener scrollListener = ScrollDetectListView.getScrollListener(view);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        OnDetectScrollListener detectScrollListener = ScrollDetectListView.getDetectScrollListener(view);
        if (detectScrollListener != null) {
            // Within one row the direction comes from the top row's offset, across rows from the
            // row index. A list has a single column.
            View topChild = absListView.getChildAt(0);
            int top = (topChild == null) ? 0 : topChild.getTop();
            boolean up;
            boolean moved = true;
            if (firstVisibleItem == oldFirstVisibleItem) {
                up = top > oldTop;
                moved = top != oldTop;
            } else {
                up = firstVisibleItem < oldFirstVisibleItem;
            }
            if (moved) {
                if (up) {
                    detectScrollListener.onUpScrolling(firstVisibleItem, totalItemCount, 1);
                } else {
                    detectScrollListener.onDownScrolling(firstVisibleItem + visibleItemCount - 1,
                            totalItemCount, 1);
                }
            }
            oldTop = top;
            oldFirstVisibleItem = firstVisibleItem;
        }

        AbsListView.OnScrollListener scrollListener = ScrollDetectListView.getScrollListener(view);
        if (scrollListener != null) {
            scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
