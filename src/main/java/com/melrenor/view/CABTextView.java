/*
 * A TextView that drops window-focus changes while the static SHOULD_FOCUS_WAIT flag is true.
 */
package com.melrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CABTextView extends TextView{
	/**
	 * Static, so one flag covers every instance; it starts false, so focus changes pass through
	 * until some code sets it.
	 */
	public static boolean SHOULD_FOCUS_WAIT = false;

	public CABTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CABTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CABTextView(Context context) {
		super(context);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if(!SHOULD_FOCUS_WAIT){
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}
}
