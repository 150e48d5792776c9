/*
 * Builds an indeterminate progress dialog whose message string resource ID travels in the fragment
 * arguments under "messageId", so the message survives the fragment being recreated.
 */
package com.melrenor.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.melrenor.fragment.base.BaseDialogFragment;

import org.melrenor.R;

public class ProgressDialogFragment extends BaseDialogFragment {
	public static ProgressDialogFragment newInstance(int messageId) {
		ProgressDialogFragment frag = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putInt("messageId", messageId);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Without arguments the message falls back to R.string.loading; instances made by
		// newInstance always carry an ID.
		int messageId = (args != null) ? args.getInt("messageId") : R.string.loading;

		ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage(getString(messageId));
		pd.setIndeterminate(true);
		return pd;
	}
}
