/*
 * Page navigation callback for a given position, the first page or the last page.
 */
package com.melrenor.listener;

public interface OnPageChangeActionListener {

    public void onActionPage(int position);

    public void onActionFirstPage();

    public void onActionLastPage();
}
