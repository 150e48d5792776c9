/*
 * Turns a tap on an entry action menu item into a callback on the menu fragment's listener, after
 * closing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenor.fragment.EntryActionMenuDialogFragment;

public final class EntryActionMenuDialogClickListener implements DialogInterface.OnClickListener {
    final EntryActionMenuDialogFragment fragment;

    public EntryActionMenuDialogClickListener(EntryActionMenuDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing with state loss allowed avoids an exception if the host has already saved its
        // state. The dialog closes even when no listener is set.
        fragment.dismissAllowingStateLoss();
        if (EntryActionMenuDialogFragment.listenerOf(fragment) != null) {
            // which is the tapped item's index, passed through unchanged.
            EntryActionMenuDialogFragment.listenerOf(fragment).onEntryActionMenuItemSelected(which);
        }
    }
}
