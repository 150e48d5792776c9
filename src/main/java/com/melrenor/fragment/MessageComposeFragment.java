/*
 * Editor for a new message to a named target. The body is prefilled from the message_template
 * resource formatted with entryId, with the cursor placed after it. Four buttons replace the
 * current selection with markup built from resource strings. getComposedMessage later packages the
 * target name, the body text and the request token, and it needs the view to exist.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.object.ComposedMessage;

import org.melrenor.R;

public class MessageComposeFragment extends BaseFragment implements View.OnClickListener
{
	View rootView;
	/**
	 * This field and the two below come only from the arguments, so they stay null when the
	 * fragment is created without any.
	 */
	String targetName;
	String entryId;
	String requestToken;
	EditText bodyEditText;
	
	public static MessageComposeFragment newInstance(String targetName, String entryId, String requestToken)
	{
		MessageComposeFragment fragment = new MessageComposeFragment();
		Bundle args = new Bundle();
		args.putString("entryId", entryId);
		args.putString("targetName", targetName);
		args.putString("requestToken", requestToken);
		
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		BusProvider.getInstance().post(new FragmentAttachEvent(MessageComposeFragment.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) 
		{
			entryId = args.getString("entryId");
			targetName = args.getString("targetName");
			requestToken = args.getString("requestToken");
		}
		BusProvider.getInstance().register(this);
	}
	
	@Override
	public void onDestroy()
	{
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_messagecompose, null);
		
		rootView.findViewById(R.id.butBkz).setOnClickListener(this);
		rootView.findViewById(R.id.butGBkz).setOnClickListener(this);
		rootView.findViewById(R.id.butSpoiler).setOnClickListener(this);
		rootView.findViewById(R.id.butHttp).setOnClickListener(this);
		
		// The topic label keeps its layout text when no target name was given.
		if (targetName != null)
			((TextView)rootView.findViewById(R.id.topicNameTextView)).setText(targetName);
		
		bodyEditText = ((EditText)rootView.findViewById(R.id.editBody));
		final String messageTemplate = String.format(getString(R.string.message_template), entryId);
		bodyEditText.setText(messageTemplate);
		// Puts the cursor at the end of the template so typing continues after it.
		bodyEditText.setSelection(messageTemplate.length());
		
		return rootView;
	}

	public ComposedMessage getComposedMessage()
	{
		// The body is found again through rootView, so this fails if called before onCreateView.
		EditText editText = (EditText)rootView.findViewById(R.id.editBody);		
		return new ComposedMessage(targetName, editText.getText().toString(), requestToken);
	}

	@Override
	public void onClick(View v)
	{
		// Clicks that arrive before the editor exists are ignored.
		if (bodyEditText == null)
			return;
		
		// The selection can run backwards (start > end), so min and max give the range. For
		// example, selecting from 5 back to 2 replaces 2..5. With nothing selected, selection
		// stays empty and the template is inserted at the cursor.
		int selectionStart = bodyEditText.getSelectionStart();
		int selectionEnd = bodyEditText.getSelectionEnd();
		CharSequence selection = "";
		
		Editable bodyEditable = bodyEditText.getText();
		
		if (bodyEditable == null)
			return;
		
		// Each case replaces the selected range with its own markup; any other view id changes
		// nothing.
		switch (v.getId())
		{
		case R.id.butBkz:
			if (selectionStart != selectionEnd)
				selection = bodyEditable.subSequence(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
			
			// String.replace substitutes every literal "x" in the resource string, so an x inside
			// the string's fixed text would be replaced too; with no selection, each x is removed
			// and the bare markup is inserted.
			bodyEditable.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), getString(R.string.CTxtBkz).replace("x", selection));
			break;
		case R.id.butGBkz:
			if (selectionStart != selectionEnd)
				selection = bodyEditable.subSequence(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
			
			bodyEditable.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), getString(R.string.CTxtGBkz).replace("x", selection));
			break;
		case R.id.butSpoiler:
			String spoiler = getString(R.string.CTxtSpoiler);
			
			if (selectionStart != selectionEnd)
				selection = bodyEditable.subSequence(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
			
			// Puts the selection on its own line between two spoiler markers; with no selection
			// the result is a marker, an empty line and a marker.
			bodyEditable.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), spoiler + "\n" + selection + "\n" + spoiler);
			break;
		case R.id.butHttp:
			if (selectionStart != selectionEnd)
				selection = bodyEditable.subSequence(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
			
			bodyEditable.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), getString(R.string.CTxtHttp).replace("x", selection));
			break;
		default:
			break;
		}
	}

}
