/*
 * Turns a tap on an entry's action-menu button into an EntryActionMenuClickEvent posted on the
 * bus. The event carries the entry and a new EntryActionMenuItemListener bound to this listener.
 * That listener later reads this object's adapter, item and holder when a menu item is chosen.
 */
package unnamed;

import android.view.View;

import com.melrenor.adapter.EntryListAdapter;
import com.melrenor.adapter.viewholder.EntryViewHolder;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.EntryActionMenuClickEvent;

public final class EntryActionMenuClickListener implements View.OnClickListener {
	final EntryListAdapter adapter;
	final EntryListItem item;
	final EntryViewHolder holder;
	
	public EntryActionMenuClickListener(final EntryListAdapter adapter, final EntryListItem item, final EntryViewHolder holder) {		
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(final View imageView) {
		// push to event bus
		final EntryActionMenuClickEvent entryActionMenuClickEvent = new EntryActionMenuClickEvent(item, new EntryActionMenuItemListener(this));
		BusProvider.getInstance().post(entryActionMenuClickEvent);
	}
}
