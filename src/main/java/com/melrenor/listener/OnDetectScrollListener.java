/*
 * Reports scroll direction with the target position, item count and column count.
 */
package com.melrenor.listener;

public interface OnDetectScrollListener {

    public void onUpScrolling(int scrollToPosition, int itemCount, int numColumns);

    public void onDownScrolling(int scrollToPosition, int itemCount, int numColumns);
}
