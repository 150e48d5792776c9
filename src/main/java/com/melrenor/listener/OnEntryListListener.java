/*
 * Delivers an EntryListEvent through its single method, onEntryList.
 */
package com.melrenor.listener;

import com.melrenor.events.EntryListEvent;

public interface OnEntryListListener {
    public void onEntryList(EntryListEvent event);
}
