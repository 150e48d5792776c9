/*
 * A list view that registers itself as its own item-click listener in each constructor. On a click
 * it posts a TopicListItemClickEvent on the shared bus when the adapter's item at that position is
 * a TopicListItem; other items do nothing.
 */
package com.melrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.melrenor.api.object.TopicListItem;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.TopicListItemClickEvent;
import com.foound.widget.AmazingListView;

public class TopicListView extends AmazingListView implements AdapterView.OnItemClickListener {
	String feedRefreshPath="/index/feedrefresh";
	public TopicListView(Context context) {
		super(context);
		setOnItemClickListener(this);
	}

	public TopicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public TopicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from getAdapter() at the raw click position; null items and items of any
		// other type post no event.
		Object item = getAdapter().getItem(position);
		if (item != null && item instanceof TopicListItem) {
			BusProvider.getInstance().post(new TopicListItemClickEvent((TopicListItem) item));
		}
	}

}
