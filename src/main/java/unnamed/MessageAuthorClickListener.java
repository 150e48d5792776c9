/*
 * Opens the profile screen for a message's counterpart when it is tapped in the message box.
 * IdentityBrowseActivity is started from the adapter's context, with the item's target under
 * "suserName", the same key the entry author listener uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.melrenor.activity.IdentityBrowseActivity;
import com.melrenor.adapter.MessageBoxAdapter;
import com.melrenor.api.object.MessageBoxItem;

public final class MessageAuthorClickListener implements View.OnClickListener {
	final MessageBoxAdapter adapter;
	final MessageBoxItem item;
	
	public MessageAuthorClickListener(final MessageBoxAdapter adapter, final MessageBoxItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent(adapter.getContext(), IdentityBrowseActivity.class);
        intent.putExtra("suserName", item.target);
        adapter.getContext().startActivity(intent);
	}
}
