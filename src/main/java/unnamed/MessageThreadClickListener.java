/*
 * Opens a message thread when a message box row is tapped. The thread id is the part of the item
 * id before the first comma: an id of "42,7" passes "42", and an id with no comma passes whole.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.melrenor.activity.MessageThreadActivity;
import com.melrenor.adapter.MessageBoxAdapter;
import com.melrenor.api.object.MessageBoxItem;

public final class MessageThreadClickListener implements View.OnClickListener {
	final MessageBoxAdapter adapter;
	final MessageBoxItem item;
	
	public MessageThreadClickListener(final MessageBoxAdapter adapter, final MessageBoxItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.getContext(), MessageThreadActivity.class);
        intent.putExtra("threadId", item.id.split(",")[0]);
        adapter.getContext().startActivity(intent);	        
	}
}
