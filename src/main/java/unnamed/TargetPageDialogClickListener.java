package unnamed;

import android.content.DialogInterface;

import com.melrenor.fragment.TargetPageDialogFragment;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The go button of the page dialog: hands the picked 1-based page to the dialog's listener.
 */
public final class TargetPageDialogClickListener implements DialogInterface.OnClickListener {
    final TargetPageDialogFragment fragment;
    final NumberPicker numberPicker;

    public TargetPageDialogClickListener(TargetPageDialogFragment fragment, NumberPicker numberPicker) {
        this.fragment = fragment;
        this.numberPicker = numberPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Taking the focus away commits a number typed into the picker's text field.
        numberPicker.clearFocus();
        // With no listener set, the click only closes the dialog.
        if (TargetPageDialogFragment.listenerOf(fragment) != null) {
            TargetPageDialogFragment.listenerOf(fragment).onTargetPage(numberPicker.getValue());
        }
    }
}
