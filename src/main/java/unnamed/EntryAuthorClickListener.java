/*
 * Opens the profile screen for an entry's author when the author is tapped. IdentityBrowseActivity
 * is started from the adapter's context, with the item's author under the "suserName" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.melrenor.activity.IdentityBrowseActivity;
import com.melrenor.adapter.EntryListAdapter;
import com.melrenor.api.object.EntryListItem;

public final class EntryAuthorClickListener implements View.OnClickListener {
	final EntryListAdapter adapter;
	final EntryListItem item;
	
	public EntryAuthorClickListener(final EntryListAdapter adapter, final EntryListItem item) {		
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent(adapter.getContext(), IdentityBrowseActivity.class);
        intent.putExtra("suserName", item.author);
        adapter.getContext().startActivity(intent);	
	}	
}
