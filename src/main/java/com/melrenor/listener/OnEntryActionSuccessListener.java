/*
 * Signals, with no arguments, that an entry action has succeeded.
 */
package com.melrenor.listener;

public interface OnEntryActionSuccessListener {
    public void onEntryActionSuccess();
}
