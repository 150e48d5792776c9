/*
 * Lists the messages of one thread and shows each message's formatted body in a single text view.
 * Rows are inflated once with a view holder in their tag and refilled on every bind.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melrenor.api.object.MessageListItem;

import org.melrenor.R;

import unnamed.MessageContentViewHolder;

public class MessageListAdapter extends ArrayAdapter<MessageListItem> {

    public MessageListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListItem message = getItem(position);

        MessageContentViewHolder messageViewHolder;

        if (convertView == null) {
            LayoutInflater messageInflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = messageInflater.inflate(R.layout.messagethread_item_layout, null);
            messageViewHolder = new MessageContentViewHolder(convertView);
            // Set only at inflation because it stays with the reused view; LinkMovementMethod lets
            // links inside the spannable body respond to taps.
            messageViewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            convertView.setTag(messageViewHolder);
        } else {
            messageViewHolder = (MessageContentViewHolder) convertView.getTag();
        }

        // Only the text changes per bind; the holder and the movement method are reused.
        messageViewHolder.contentView.setText(message.bodySpannable);
        return convertView;
    }
}
