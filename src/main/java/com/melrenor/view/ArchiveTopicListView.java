/*
 * A list view that registers itself as its own item-click listener in each constructor. On a click
 * it posts an ArchiveTopicListItemClickEvent on the shared bus when the adapter's item at that
 * position is a Topic; other items do nothing.
 */
package com.melrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.melrenor.bus.BusProvider;
import com.melrenor.db.Topic;
import com.melrenor.events.ArchiveTopicListItemClickEvent;
import com.foound.widget.AmazingListView;

public class ArchiveTopicListView extends AmazingListView implements AdapterView.OnItemClickListener {
	public ArchiveTopicListView(Context context) {
		super(context);
		setOnItemClickListener(this);
	}

	public ArchiveTopicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public ArchiveTopicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from getAdapter() at the raw click position; null items and items of any
		// other type post no event.
		Object item = getAdapter().getItem(position);
		if (item != null && item instanceof Topic) {
			BusProvider.getInstance().post(new ArchiveTopicListItemClickEvent((Topic) item));
		}
	}

}
