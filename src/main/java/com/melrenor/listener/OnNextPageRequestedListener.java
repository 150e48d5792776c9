/*
 * Requests the next page and supplies the current tab position.
 */
package com.melrenor.listener;

public interface OnNextPageRequestedListener {
    public void onNextPageRequested(int currentTabPosition);
}
