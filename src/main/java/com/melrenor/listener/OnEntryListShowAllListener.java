/*
 * Delivers an EntryListShowAllEvent through its single method, onEntryListShowAll.
 */
package com.melrenor.listener;

import com.melrenor.events.EntryListShowAllEvent;

public interface OnEntryListShowAllListener {

	public void onEntryListShowAll(EntryListShowAllEvent event);

}
