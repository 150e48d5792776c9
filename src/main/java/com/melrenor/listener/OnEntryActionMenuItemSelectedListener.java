/*
 * Passes on the menu id chosen from an entry action menu.
 */
package com.melrenor.listener;

public interface OnEntryActionMenuItemSelectedListener {
    public void onEntryActionMenuItemSelected(int menuId);
}
