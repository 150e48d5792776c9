/*
 * Passes on the item id selected from an entry menu.
 */
package com.melrenor.listener;

public interface OnEntryMenuItemSelectedListener {

	public void onEntryMenuItemSelected(int itemId);

}
