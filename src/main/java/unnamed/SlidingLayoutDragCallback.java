package unnamed;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.cocosw.bottomsheet.ClosableSlidingLayout;

/**
 * Drag rules for ClosableSlidingLayout. Any child can be dragged, only downward, and on release it
 * either goes to slideOut(slidingLayout, child) or springs back.
 */
public final class SlidingLayoutDragCallback extends ViewDragHelper.Callback {
    final ClosableSlidingLayout slidingLayout;
    
    private SlidingLayoutDragCallback(ClosableSlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    // The byte parameter only sets this public constructor apart from the private one.
    public SlidingLayoutDragCallback(ClosableSlidingLayout slidingLayout, byte ignored) {
        this(slidingLayout);
    }

    /**
     * Every child and pointer may start a drag.
     */
    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        return true;
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        // Idleness is read from the helper returned by ClosableSlidingLayout.dragHelperOf, not from
        // state.
        if (ClosableSlidingLayout.dragHelperOf(slidingLayout).getViewDragState() == ViewDragHelper.STATE_IDLE) {
            if (ClosableSlidingLayout.isClosing(slidingLayout)
                    && ClosableSlidingLayout.closeListenerOf(slidingLayout) != null) {
                ClosableSlidingLayout.closeListenerOf(slidingLayout).onClosed();
            }
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        // A fling faster than closeVelocityOf takes the same path as a release past the halfway
        // point, whatever the position.
        if (yvel > ClosableSlidingLayout.closeVelocityOf(slidingLayout)) {
            ClosableSlidingLayout.slideOut(slidingLayout, releasedChild);
        } else if (releasedChild.getTop() >= ClosableSlidingLayout.sheetTopOf(slidingLayout) + ClosableSlidingLayout.sheetHeightOf(slidingLayout) / 2) {
            ClosableSlidingLayout.slideOut(slidingLayout, releasedChild);
        } else {
            // Short of both conditions, the child slides back to left 0 and top sheetTopOf.
            ClosableSlidingLayout.dragHelperOf(slidingLayout).smoothSlideViewTo(releasedChild, 0, ClosableSlidingLayout.sheetTopOf(slidingLayout));
        }
        // Requests a redraw on the next animation frame so the slide keeps moving.
        ViewCompat.postInvalidateOnAnimation(slidingLayout);
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Before API 11 the layout is invalidated by hand on each move.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            slidingLayout.invalidate();
        }
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Clamps from above only. The child never goes above sheetTopOf, and downward movement is
        // not bounded here.
        return Math.max(top, ClosableSlidingLayout.sheetTopOf(slidingLayout));
    }
}
