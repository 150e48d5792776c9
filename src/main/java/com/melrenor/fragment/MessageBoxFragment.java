/*
 * Shows a paged list of message threads for one URL, with pull-to-refresh. onResume and onRefresh
 * call loadMessageBox, which creates the adapter once and sends a MessageThreadsSpiceRequest.
 * onRequestSuccess stops the refresh spinner and hands the result to onMessageBox, which replaces
 * or extends the list depending on the page number. Only a success sets requestCompleted, so after
 * a failure the next resume sends the request again.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.adapter.MessageBoxAdapter;
import com.melrenor.api.object.MessageBoxItem;
import com.melrenor.api.spicerequest.MessageThreadsSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.MessageBoxEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.view.MessageBoxListView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import org.melrenor.R;

import unnamed.MessageBoxNextPageListener;

public class MessageBoxFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RequestListener<MessageBoxEvent>
{
	View rootView;
	MessageBoxAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	MessageBoxListView listView;
	public String url;
	/**
	 * Set only by onRequestSuccess; onActivityCreated, onRefresh and failures reset it to false.
	 */
	boolean requestCompleted = false;
	
	public static MessageBoxFragment newInstance(String url)
	{
		MessageBoxFragment fragment = new MessageBoxFragment();
		Bundle args = new Bundle();
		args.putString("messageBoxUrl", url);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		BusProvider.getInstance().post(new FragmentAttachEvent(MessageBoxFragment.class));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_messagebox, null);
		
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.messageBoxPtrlayout);
		listView = (MessageBoxListView) rootView.findViewById(R.id.messageBoxListView);
		listView.setLoadingView(inflater.inflate(R.layout.loading_view, null));
		
		refreshLayout.setOnRefreshListener(this);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		requestCompleted = false;
	}
	
	/**
	 * Static accessor that exposes the fragment's spice manager to code outside the class.
	 */
	public static SpiceManager spiceManagerOf(MessageBoxFragment f) {
		return f.getSpiceManager();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		if (!requestCompleted)
			loadMessageBox();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without arguments the URL defaults to "/".
		url = getArguments() != null ? getArguments().getString("messageBoxUrl") : "/";
		
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDestroy()
	{
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	private void loadMessageBox()
	{
		// Saved before the adapter is created, so the check below still knows this is the first
		// load.
		boolean adapterNull = adapter == null;
		
		if (adapterNull) 
		{
			adapter = new MessageBoxAdapter(this.getActivity(), new MessageBoxNextPageListener(this));
			// A new adapter assumes more pages exist until a response says otherwise.
			adapter.notifyMayHaveMorePages();
		}
		// Set on every call, so a recreated list view is attached to the retained adapter.
		listView.setAdapter(adapter);
		
		// onResume and onRefresh only get here with requestCompleted false, so every call from
		// them sends a request.
		if (adapterNull || !requestCompleted)
		{
			MessageThreadsSpiceRequest request = new MessageThreadsSpiceRequest(url);
			getSpiceManager().execute(request, this);		
		}
	}
	
	public void onMessageBox(MessageBoxEvent result)
	{
		// Results for any other URL are ignored.
		if (result.url.equals(url))
		{
			List<MessageBoxItem> items = result.results;
			
			// Page 1 or lower, including 0, replaces the list; later pages append to it.
			if (result.currentPage <= 1)
				adapter.init(items);
			else
				adapter.addAll(items);
			
			// Example: page 2 of 5 keeps paging open, while page 5 of 5 closes it; because the
			// test is != rather than <, page 6 of 5 would also keep it open.
			if (result.currentPage != result.pageCount)
				adapter.notifyMayHaveMorePages();
			else
				adapter.notifyNoMorePages();
		}
	}

	@Override
	public void onRequestFailure(SpiceException spiceException)
	{
		// Leaving the flag false means the next onResume retries.
		requestCompleted = false;
		
		// refreshLayout stays null until onCreateView has run.
		if (refreshLayout != null)
			refreshLayout.setRefreshing(false);
		
		BusProvider.getInstance().post("MessageBox failure");
	}

	@Override
	public void onRequestSuccess(MessageBoxEvent messageBoxEvent)
	{
		requestCompleted = true;
		
		if (refreshLayout != null)
			refreshLayout.setRefreshing(false);
		
		onMessageBox(messageBoxEvent);
	}

	@Override
	public void onRefresh()
	{
		requestCompleted = false;
		loadMessageBox();
	}
}
