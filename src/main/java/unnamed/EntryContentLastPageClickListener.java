/*
 * Forwards a click on the last-page button to the entry content fragment, which performs the jump
 * itself. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.melrenor.fragment.EntryContentFragment;

public final class EntryContentLastPageClickListener implements View.OnClickListener {
    final EntryContentFragment fragment;

    public EntryContentLastPageClickListener(EntryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onActionLastPage();
    }
}
