/*
 * Finds the same two views by the same ids as TopicItemViewHolder, so either holder fits a row
 * layout that contains both.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import org.melrenor.R;

/**
 * ViewHolder for topic name and count views
 *
 */
public final class TopicViewHolder {
	public TextView topicNameView;
	public TextView topicCountView;
	
	public TopicViewHolder(final View convertView) {
		topicNameView = (TextView) convertView.findViewById(R.id.topicNameTextView);
        topicCountView = (TextView) convertView.findViewById(R.id.topicCountTextView);
	}
}
