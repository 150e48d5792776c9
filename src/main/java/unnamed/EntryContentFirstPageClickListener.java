/*
 * Forwards a click on the first-page button to the entry content fragment, which performs the jump
 * itself. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.melrenor.fragment.EntryContentFragment;

public final class EntryContentFirstPageClickListener implements View.OnClickListener {
    final EntryContentFragment fragment;

    public EntryContentFirstPageClickListener(EntryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onActionFirstPage();
    }
}
