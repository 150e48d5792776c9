/*
 * Opens the target page dialog from the entry content view, seeded with the current one-based page
 * and the page count. The dialog's choice comes back through a TargetPageSelectionListener.
 */
package unnamed;

import android.view.View;

import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.fragment.TargetPageDialogFragment;

public final class TargetPageClickListener implements View.OnClickListener {
    final EntryContentFragment fragment;

    public TargetPageClickListener(EntryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The pager index is zero-based, so index 4 opens the dialog on page 5.
        TargetPageDialogFragment fragmentDialog = TargetPageDialogFragment.newInstance(fragment.pager.getCurrentItem() + 1, fragment.pageCount);
        fragmentDialog.setActionTargetPageListener(new TargetPageSelectionListener(this));
        // The dialog is shown through the fragment's retained child fragment manager under the tag
        // "targetPageDialog".
        fragmentDialog.show(fragment.getRetainedChildFragmentManager(), "targetPageDialog");
    }
}
