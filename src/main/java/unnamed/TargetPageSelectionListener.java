package unnamed;

import com.melrenor.listener.OnTargetPageListener;

final class TargetPageSelectionListener implements OnTargetPageListener {
    final TargetPageClickListener outer;

    TargetPageSelectionListener(TargetPageClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onTargetPage(int targetPage) {
        // Accepts only pages 1 to pageCount and converts them to the pager's zero-based index.
        if (targetPage <= outer.fragment.pageCount && targetPage > 0) {
            outer.fragment.onActionPage(targetPage - 1);
        }
    }
}
