/*
 * Shows message threads in a paged list, each row with a count, the other party and a content
 * preview. Rows reuse a view holder stored in the tag, and the click listeners on target and
 * content are rebuilt on every bind from the current message.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.api.object.MessageBoxItem;
import com.melrenor.listener.OnNextPageRequestedListener;

import org.melrenor.R;

import unnamed.MessageAuthorClickListener;
import unnamed.MessageThreadClickListener;
import unnamed.MessageViewHolder;

public class MessageBoxAdapter extends PaginationAdapter<MessageBoxItem> {

    public MessageBoxAdapter(Context context, OnNextPageRequestedListener listener) {
        super(context, listener);
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {

        final MessageBoxItem message = getItem(position);

        MessageViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater messageInflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = messageInflater.inflate(R.layout.messagebox_item_layout, null);
            viewHolder = new MessageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        viewHolder.countView.setText(message.count);
        viewHolder.targetView.setText(message.target);
        // New listeners on each bind make a recycled row open the message it now shows, not the
        // one it showed before.
        viewHolder.targetView.setOnClickListener(new MessageAuthorClickListener(this, message));
        viewHolder.contentView.setText(message.content);
        viewHolder.contentView.setOnClickListener(new MessageThreadClickListener(this, message));
        return convertView;
    }
}
