/*
 * Shows one message thread, with a reply box added as the list's header. onResume calls
 * doDataRequest unless the data already loaded, and the request always skips any cached copy.
 * onRequestSuccess passes the result to onMessageList, which stores the reply token and recipient,
 * shows or hides the reply box, and reloads the adapter in reverse order. getComposedMessage and
 * clearCompose read and reset the reply box, and setRequestCompleted lets outside code decide
 * whether the next resume reloads.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melrenor.adapter.MessageListAdapter;
import com.melrenor.api.object.MessageListItem;
import com.melrenor.api.spicerequest.MessagesSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.MessageListEvent;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.object.ComposedMessage;
import com.melrenor.view.MessageThreadListView;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Iterator;

import org.melrenor.R;

public class MessageThreadFragment extends BaseFragment implements RequestListener<MessageListEvent>
{
	View rootView;
	MessageListAdapter adapter;
	MessageThreadListView listView;
	EditText footerView;
	String messageTo;
	String threadId;
	String requestToken;
	/**
	 * True only after a success; onActivityCreated and failures clear it.
	 */
	boolean requestCompleted = false;
	
	public static MessageThreadFragment newInstance(String threadId)
	{
		MessageThreadFragment fragment = new MessageThreadFragment();
		Bundle args = new Bundle();
		args.putString("threadId", threadId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		BusProvider.getInstance().post(new FragmentAttachEvent(MessageThreadFragment.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null)
			threadId = args.getString("threadId");
		BusProvider.getInstance().register(this);
	}
	
	@Override
	public void onDestroy()
	{
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Setting false from outside makes the next onResume fetch the thread again.
	 */
	public void setRequestCompleted(boolean requestCompleted)
	{
		this.requestCompleted = requestCompleted;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_messagethread, null);
		listView = (MessageThreadListView) rootView.findViewById(R.id.messageThreadListView);
		footerView = (EditText)inflater.inflate(R.layout.message_footer, null);
		// Added as a header, the reply box sits above the messages despite its name.
		listView.addHeaderView(footerView);
		return rootView;
	}
	
	public void doDataRequest()
	{
		boolean adapterNull = adapter == null;
		
		if (adapterNull)
			adapter = new MessageListAdapter(getActivity(), R.layout.messagethread_item_layout);
		// Set on every call so a recreated list view gets the retained adapter.
		listView.setAdapter(adapter);
		
		if (adapterNull || !requestCompleted)
		{
			MessagesSpiceRequest request = new MessagesSpiceRequest(threadId);
			request.createCacheKey();
			// DurationInMillis.ALWAYS_EXPIRED treats any cached copy as stale, so each call
			// fetches the thread anew.
			getSpiceManager().execute(request, null, DurationInMillis.ALWAYS_EXPIRED, this);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		requestCompleted = false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (!requestCompleted)
			doDataRequest();
	}
	
	public ComposedMessage getComposedMessage()
	{
		EditText editText = (EditText)footerView.findViewById(R.id.messageBody);		
		// Combines the thread id, the recipient from the last response, the typed body and the
		// last request token.
		return new ComposedMessage(threadId, messageTo, editText.getText().toString(), requestToken);
	}
	
	public void clearCompose()
	{
		// Runs only when the thread has messages, so an empty adapter never gets a selection of
		// -1.
		if (adapter != null && !adapter.isEmpty())
			listView.setSelection(adapter.getCount() - 1);
		
		EditText editText = (EditText)footerView.findViewById(R.id.messageBody);
		editText.setText("");
	}
	
	public void onMessageList(MessageListEvent result)
	{
		requestToken = result.requestToken;
		
		// Without a request token the reply box is hidden, so no reply can be written.
		if (requestToken == null)
			footerView.setVisibility(View.GONE);
		else
			footerView.setVisibility(View.VISIBLE);
		
		messageTo = result.messageTo;
		
		// Clears only when both sides have items: for example, 10 shown and 0 returned keeps the
		// 10, while 10 shown and 12 returned replaces them with the 12.
		if (!adapter.isEmpty() && !result.results.isEmpty())
			adapter.clear();
		
		// Adds items from last to first, so the list shows them in the reverse of the order
		// received.
		for (Iterator<MessageListItem> it = result.results.descendingIterator(); it.hasNext();)
			adapter.add(it.next());
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFailure(SpiceException spiceException)
	{
		requestCompleted = false;
		// The failure is reported as a toast event, and the flag left false makes onResume retry.
		BusProvider.getInstance().post(new ToastEvent("MessageThread failure"));
	}

	@Override
	public void onRequestSuccess(MessageListEvent messageListEvent)
	{
		requestCompleted = true;
		onMessageList(messageListEvent);
	}

}
