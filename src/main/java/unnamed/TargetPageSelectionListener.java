/*
 * Receives the page picked in the target page dialog and moves the entry content to it. It reaches
 * the fragment through the click listener that created it.
 */
package unnamed;

import com.melrenor.listener.OnTargetPageListener;

final class TargetPageSelectionListener implements OnTargetPageListener {
    final TargetPageClickListener clickListener;

    TargetPageSelectionListener(TargetPageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTargetPage(int targetPage) {
        // Only pages 1 to pageCount are accepted. With 10 pages, page 10 goes to index 9, while 0
        // or 11 are ignored.
        if (targetPage <= clickListener.fragment.pageCount && targetPage > 0) {
            clickListener.fragment.onActionPage(targetPage - 1);
        }
    }
}
