/*
 * Carries a target page number through its single method, onTargetPage.
 */
package com.melrenor.listener;

public interface OnTargetPageListener {
    public void onTargetPage(int targetPage);
}
