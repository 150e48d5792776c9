/*
 * Builds a "go to page" dialog around a NumberPicker bounded from 1 to the page count. newInstance
 * stores the current page and page count as arguments, and onCreateDialog reads them back to set
 * the picker's range and start value. The neutral button gets a TargetPageDialogClickListener
 * holding this dialog and the picker, and listenerOf exposes the OnTargetPageListener set through
 * setActionTargetPageListener.
 */
package com.melrenor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.melrenor.fragment.base.BaseDialogFragment;
import com.melrenor.listener.OnTargetPageListener;

import net.simonvt.numberpicker.NumberPicker;

import org.melrenor.R;

import unnamed.TargetPageDialogClickListener;

public class TargetPageDialogFragment extends BaseDialogFragment {

    /**
     * Set only through setActionTargetPageListener; not stored in the arguments.
     */
    private OnTargetPageListener listener = null;

    public static OnTargetPageListener listenerOf(TargetPageDialogFragment frag) {
        return frag.listener;
    }

    public static TargetPageDialogFragment newInstance(int currentPage, int pageCount) {
        TargetPageDialogFragment frag = new TargetPageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("currentPage", currentPage);
        args.putInt("pageCount", pageCount);
        frag.setArguments(args);
        return frag;
    }

    public void setActionTargetPageListener(OnTargetPageListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_targetpage, null);
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        // Pages are counted from 1, so 0 is never offered.
        numberPicker.setMinValue(1);
        numberPicker.setFocusable(true);
        numberPicker.setFocusableInTouchMode(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(getActivity().getString(R.string.go_to_page))
                .setNeutralButton(getActivity().getString(R.string.go), new TargetPageDialogClickListener(this, numberPicker));

        Bundle args = getArguments();
        if (args != null) {
            // The maximum comes first: the picker clamps a value to the range it already has.
            int pageCount = args.getInt("pageCount");
            // A missing or zero count leaves the picker's own maximum in place.
            if (pageCount > 0)
                numberPicker.setMaxValue(pageCount);

            int currentPage = args.getInt("currentPage");
            // For currentPage 5 and pageCount 12 the picker spans 1 to 12 and starts on 5; a value
            // of 0 or below keeps the picker's default.
            if (currentPage > 0)
                numberPicker.setValue(currentPage);
        }

        return builder.create();
    }
}
