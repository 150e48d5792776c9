/*
 * Caches the content, target and count text views of a message box row. The constructor finds them
 * once from the row view, so an adapter can reuse them without searching the layout again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import org.melrenor.R;

public final class MessageViewHolder {
	public TextView contentView;
	public TextView targetView;
	public TextView countView;
	
	public MessageViewHolder(final View convertView) {
		contentView = (TextView) convertView.findViewById(R.id.messageContentTextView);
        targetView = (TextView) convertView.findViewById(R.id.messageTargetTextView);
        countView = (TextView) convertView.findViewById(R.id.messageCountTextView);
	}
}
