/*
 * Event that pairs an entry with the OnEntryActionMenuItemSelectedListener supplied by the sender.
 * Whoever handles the event holds both the entry and that listener object.
 */
package com.melrenor.events;

import com.melrenor.api.object.EntryListItem;
import com.melrenor.listener.OnEntryActionMenuItemSelectedListener;

public class EntryActionMenuClickEvent {

    public EntryListItem entry;
    public OnEntryActionMenuItemSelectedListener onEntryActionMenuItemSelectedListener;

    public EntryActionMenuClickEvent(EntryListItem entry, OnEntryActionMenuItemSelectedListener onEntryActionMenuItemSelectedListener) {
        this.entry = entry;
        this.onEntryActionMenuItemSelectedListener = onEntryActionMenuItemSelectedListener;
    }

}
