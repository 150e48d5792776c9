/*
 * Event carrying the entry whose list item was clicked.
 */
package com.melrenor.events;

import com.melrenor.api.object.EntryListItem;

public class EntryListItemClickEvent {

    public EntryListItem entry;

    public EntryListItemClickEvent(EntryListItem entry) {
        this.entry = entry;
    }

}
