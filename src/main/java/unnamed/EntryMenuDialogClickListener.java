/*
 * Turns a tap on an entry menu item into a callback on the menu fragment's listener, after closing
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenor.fragment.EntryMenuDialogFragment;

public final class EntryMenuDialogClickListener implements DialogInterface.OnClickListener {
    final EntryMenuDialogFragment fragment;

    public EntryMenuDialogClickListener(EntryMenuDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Allowing state loss keeps the dismiss from throwing after the host saved its state. With
        // no listener set, the tap only closes the dialog.
        fragment.dismissAllowingStateLoss();
        if (EntryMenuDialogFragment.listenerOf(fragment) != null) {
            EntryMenuDialogFragment.listenerOf(fragment).onEntryMenuItemSelected(which);
        }
    }
}
