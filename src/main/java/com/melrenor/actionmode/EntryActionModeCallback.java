/*
 * Base callback for an entry's contextual action bar: callers store the long-clicked entry and its
 * view holder in these public fields before starting the action mode, and subclasses read them.
 */
package com.melrenor.actionmode;

import android.annotation.SuppressLint;
import android.view.ActionMode;

import com.melrenor.adapter.viewholder.EntryViewHolder;
import com.melrenor.api.object.EntryListItem;

@SuppressLint("NewApi")
public abstract class EntryActionModeCallback implements ActionMode.Callback {

	public EntryViewHolder viewHolder;
	public EntryListItem entry;

	public void setEntry(EntryListItem entry) {
		this.entry = entry;
	}

	public void setViewHolder(EntryViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}


}
