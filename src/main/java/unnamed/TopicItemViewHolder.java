/*
 * Caches a topic row's name and count text views, which the constructor looks up once from the row
 * view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import org.melrenor.R;

public final class TopicItemViewHolder {
	public TextView topicNameView;
    public TextView topicCountView;
	
	public TopicItemViewHolder(final View convertView) {
		topicNameView = (TextView) convertView.findViewById(R.id.topicNameTextView);
        topicCountView = (TextView) convertView.findViewById(R.id.topicCountTextView);
	}
}
