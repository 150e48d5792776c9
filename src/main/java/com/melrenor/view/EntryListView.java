/*
 * An AmazingListView subclass with no behaviour of its own; its three constructors only pass their
 * arguments to the matching superclass constructors.
 */
package com.melrenor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.foound.widget.AmazingListView;

public class EntryListView extends AmazingListView {

	public EntryListView(Context context) {
		super(context);
	}

	public EntryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EntryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
