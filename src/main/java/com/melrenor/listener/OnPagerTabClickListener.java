/*
 * Signals, with no arguments, a click on the current pager tab.
 */
package com.melrenor.listener;

public interface OnPagerTabClickListener {
    public void onCurrentTabClickListener();
}
