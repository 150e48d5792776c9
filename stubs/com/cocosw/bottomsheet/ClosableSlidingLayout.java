package com.cocosw.bottomsheet;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.SlidingLayoutDragCallback;

/**
 * Stand-in for the bottomsheet library's ClosableSlidingLayout: holds the sheet (its one child)
 * and lets it be dragged down. Released far or fast enough, the sheet slides out and the close
 * listener is told. A tap beside the sheet goes to the layout's click listener.
 */
public class ClosableSlidingLayout extends FrameLayout {

    /**
     * Called once the sheet has slid out.
     */
    public interface OnCloseListener {
        void onClosed();
    }

    /**
     * Whether a drag may move the sheet.
     */
    public boolean dragEnabled = true;

    private final ViewDragHelper dragHelper;

    /**
     * Downward speed, in pixels per second, past which a released sheet closes wherever it is.
     */
    private final float closeVelocity;

    private boolean closing;

    private int sheetTop;

    private int sheetHeight;

    private OnCloseListener closeListener;

    public ClosableSlidingLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new SlidingLayoutDragCallback(this, (byte) 0));
        closeVelocity = 800 * getResources().getDisplayMetrics().density;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // Accessors for the drag callback in unnamed/

    public static ViewDragHelper dragHelperOf(ClosableSlidingLayout layout) {
        return layout.dragHelper;
    }

    public static boolean isClosing(ClosableSlidingLayout layout) {
        return layout.closing;
    }

    public static OnCloseListener closeListenerOf(ClosableSlidingLayout layout) {
        return layout.closeListener;
    }

    public static float closeVelocityOf(ClosableSlidingLayout layout) {
        return layout.closeVelocity;
    }

    /**
     * The sheet's top while it rests.
     */
    public static int sheetTopOf(ClosableSlidingLayout layout) {
        return layout.sheetTop;
    }

    public static int sheetHeightOf(ClosableSlidingLayout layout) {
        return layout.sheetHeight;
    }

    /**
     * Slides the sheet out below the bottom edge; the close listener hears of it once it stops.
     */
    public static void slideOut(ClosableSlidingLayout layout, View sheet) {
        layout.closing = true;
        layout.dragHelper.smoothSlideViewTo(sheet, 0, layout.sheetTop + layout.sheetHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0 && !closing) {
            sheetTop = getChildAt(0).getTop();
            sheetHeight = getChildAt(0).getHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragEnabled && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragEnabled)
            dragHelper.processTouchEvent(event);
        // A touch that took hold of the sheet is a drag; any other is a tap beside the sheet.
        return dragHelper.getCapturedView() != null || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }
}
