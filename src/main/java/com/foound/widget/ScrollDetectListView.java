/*
 * A ListView that, in each constructor, installs a ScrollForwardingListener built with this view
 * as its real scroll listener. Calls to the public setOnScrollListener only store the caller's
 * listener in a field and never replace the installed one. The static getters return the stored
 * plain and detect listeners of a given view.
 */
package com.foound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melrenor.listener.OnDetectScrollListener;

import unnamed.ScrollForwardingListener;

public class ScrollDetectListView extends ListView {
	private AbsListView.OnScrollListener scrollListener;
	private OnDetectScrollListener detectScrollListener;

	public static AbsListView.OnScrollListener getScrollListener(ScrollDetectListView view) {
		return view.scrollListener;
	}

	public static OnDetectScrollListener getDetectScrollListener(ScrollDetectListView view) {
		return view.detectScrollListener;
	}

	public ScrollDetectListView(Context context) {
		super(context);
		this.installScrollListener();
	}

	public ScrollDetectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.installScrollListener();
	}

	public ScrollDetectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.installScrollListener();
	}


	private void installScrollListener(){
		// Calls super directly because the override below only stores its argument; going through
		// this.setOnScrollListener would never reach ListView.
		super.setOnScrollListener(new ScrollForwardingListener(this));
	}

	/**
	 * Overridden so later callers cannot displace the forwarding listener; their listener is only
	 * kept in scrollListener.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	public void setOnDetectScrollListener(OnDetectScrollListener onDetectScrollListener) {
		this.detectScrollListener = onDetectScrollListener;
	}

}
