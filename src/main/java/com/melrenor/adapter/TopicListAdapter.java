/*
 * Renders topic rows, reusing row views through a view holder kept in each view's tag. Each row
 * shows the topic's name and count. The name's color comes from a theme attribute chosen by
 * whether the topic is marked empty.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.api.object.TopicListItem;
import com.melrenor.listener.OnNextPageRequestedListener;

import org.melrenor.R;

import unnamed.TopicItemViewHolder;

public class TopicListAdapter extends PaginationAdapter<TopicListItem>
{
    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent)
    {
        // get current item
        TopicListItem currentItem = this.getItem(position);

        // use a view holder
        TopicItemViewHolder viewHolder;

        // A row is inflated only when no view is offered for reuse. The holder is stored as the
        // tag so the reuse branch gets the child views without looking them up again.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, layout parameters on the layout's root are not applied against
            // the list.
            convertView = inflater.inflate(R.layout.topiclist_item_layout, null);

            viewHolder = new TopicItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (TopicItemViewHolder) convertView.getTag();
        }

        viewHolder.topicNameView.setText(currentItem.name);
        viewHolder.topicCountView.setText(currentItem.count);

        // The theme attribute resolves to a color resource id, and the color itself is then read
        // from resources. Passing true makes resolveAttribute follow references to the final
        // resource.
        TypedValue typedValue = new TypedValue();

        if (currentItem.isEmpty)
        {
            context.getTheme().resolveAttribute(R.attr.ekTopicItemEmptyTextColor, typedValue, true);
        } else
        {
            context.getTheme().resolveAttribute(R.attr.ekTopicItemNormalTextColor, typedValue, true);
        }

        int color = this.getContext().getResources().getColor(typedValue.resourceId);
        viewHolder.topicNameView.setTextColor(color);

        return convertView;

    }

    public TopicListAdapter(Context context, OnNextPageRequestedListener nextPageListener)
    {
        super(context, nextPageListener);
    }

}
