/*
 * Event carrying a long-clicked entry together with the EntryViewHolder that shows it, so the
 * handler can reach that view.
 */
package com.melrenor.events;

import com.melrenor.adapter.viewholder.EntryViewHolder;
import com.melrenor.api.object.EntryListItem;

public class EntryLongClickEvent {

    public EntryListItem entry;
    public EntryViewHolder viewHolder;

    public EntryLongClickEvent(EntryListItem entry, EntryViewHolder viewHolder) {
        this.entry = entry;
        this.viewHolder = viewHolder;
    }

}
