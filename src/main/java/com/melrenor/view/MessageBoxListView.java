/*
 * An AmazingListView whose constructors only pass their arguments to the superclass and which
 * carries a package-private box type.
 */
package com.melrenor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melrenor.object.MessageBoxType;
import com.foound.widget.AmazingListView;

public class MessageBoxListView extends AmazingListView {

	/**
	 * Every new view starts as INBOX.
	 */
	MessageBoxType boxType = MessageBoxType.INBOX;

	public MessageBoxListView(Context context) {
		super(context);
	}

	public MessageBoxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageBoxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
