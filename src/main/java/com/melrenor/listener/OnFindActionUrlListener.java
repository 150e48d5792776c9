/*
 * Hands over a URL string through its single method, onActionUrl.
 */
package com.melrenor.listener;

public interface OnFindActionUrlListener {
    public void onActionUrl(String url);
}
