/*
 * Turns a long press on an entry row into an EntryLongClickEvent posted on the bus. The event
 * carries the entry and its view holder, so subscribers can act on that exact row. Returning true
 * consumes the press, so no ordinary click follows it.
 */
package unnamed;

import android.view.View;

import com.melrenor.adapter.EntryListAdapter;
import com.melrenor.adapter.viewholder.EntryViewHolder;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.EntryLongClickEvent;

public final class EntryLongClickListener implements View.OnLongClickListener {
	final EntryListAdapter adapter;
	final EntryListItem item;
	final EntryViewHolder holder;
	
	public EntryLongClickListener(final EntryListAdapter adapter, final EntryListItem item, final EntryViewHolder holder) {		
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}
	
	@Override
	public final boolean onLongClick(final View view) {
		// pass entry and holder along with the event
		final EntryLongClickEvent entryLongClickEvent = new EntryLongClickEvent(item, holder);
		BusProvider.getInstance().post(entryLongClickEvent);
		return true;
	}
}
