/*
 * A plain ListView subclass whose three constructors pass their arguments straight to ListView,
 * adding no behaviour.
 */
package com.melrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MessageThreadListView extends ListView {
	public MessageThreadListView(Context context) {
		super(context);
	}

	public MessageThreadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageThreadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
