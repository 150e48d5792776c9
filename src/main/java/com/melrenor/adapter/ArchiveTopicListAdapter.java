/*
 * Shows archived topics as a paged list in which each row has the topic name and its entry count,
 * and keeps a set of row positions that the caller marks as selected. Rows are inflated once and
 * then reused through the view holder stored in their tag. The selection set changes only through
 * the add, remove and reset methods. The two getters turn those positions back into topics through
 * getItem, so the positions must still match the item list when they are read.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.db.Topic;
import com.melrenor.listener.OnNextPageRequestedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.melrenor.R;

import unnamed.TopicViewHolder;

public class ArchiveTopicListAdapter extends PaginationAdapter<Topic> {

    /**
     * Holds adapter positions, not topics; because it is a HashSet, adding the same position twice
     * counts once.
     */
    Set<Integer> selectedPositions = new HashSet<Integer>();

    public ArchiveTopicListAdapter(Context context, OnNextPageRequestedListener listener) {
        super(context, listener);
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        final Topic topic = getItem(position);
        TopicViewHolder topicViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.topiclist_item_layout, null);
            topicViewHolder = new TopicViewHolder(convertView);
            convertView.setTag(topicViewHolder);
        } else {
            topicViewHolder = (TopicViewHolder) convertView.getTag();
        }

        topicViewHolder.topicNameView.setText(topic.name);
        topicViewHolder.topicCountView.setText(Integer.toString(topic.entrycount));
        TypedValue textColor = new TypedValue();
        // The text colour comes from a theme attribute resolved on every bind, so rows follow the
        // current theme; resolveAttribute fills resourceId, which getColor then looks up.
        context.getTheme().resolveAttribute(R.attr.ekTopicItemNormalTextColor, textColor, true);
        int topicTextColor = getContext().getResources().getColor(textColor.resourceId);
        topicViewHolder.topicNameView.setTextColor(topicTextColor);

        // Only before Honeycomb does the row paint its own selection, blue for a selected position
        // and transparent otherwise; both branches set a colour so that a recycled row does not
        // keep the previous one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (selectedPositions.contains(position)) {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.blue));
            } else {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.transparent));
            }
        }
        return convertView;
    }

    public void resetSelectedPositions() {
        selectedPositions.clear();
    }

    public void addSelectedPosition(int position) {
        selectedPositions.add(position);
    }

    public void removeSelectedPosition(int position) {
        // The int is boxed to an Integer, so this removes that position value from the set; a
        // position that was never selected is ignored.
        selectedPositions.remove(position);
    }

    public int getSelectionSize() {
        return selectedPositions.size();
    }

    public List<Topic> getSelectedTopics() {
        List<Topic> topics = new ArrayList<Topic>();
        // The order follows the HashSet's iteration, not the order of positions in the list.
        for (Integer selectedPosition : selectedPositions) {
            topics.add(getItem(selectedPosition));
        }
        return topics;
    }

    public List<String> getSelectedTopicIds() {
        List<String> topicIds = new ArrayList<String>();
        for (Integer selectedPosition : selectedPositions) {
            topicIds.add(getItem(selectedPosition).id);
        }
        return topicIds;
    }
}
