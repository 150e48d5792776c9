/*
 * Holds a message row's content text view, looked up once in the constructor so later binding
 * needs no further findViewById.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import org.melrenor.R;

public final class MessageContentViewHolder {
	public TextView contentView;
	
	public MessageContentViewHolder(final View convertView) {
		contentView = (TextView) convertView.findViewById(R.id.messageContentTextView); 
	}
}
