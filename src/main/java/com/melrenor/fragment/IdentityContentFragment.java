/*
 * Shows one user's identity as a set of ViewPager pages, loading the data through a spice request
 * and passing it on over the event bus. onResume starts the request unless one has already
 * finished. onRequestSuccess posts the resulting IdentityEvent, and every registered subscriber
 * receives it, including this fragment's own onIdentity. onIdentity puts the cards and highlight
 * HTML into the pager adapter. Because the instance is retained, the adapter survives when the
 * view is rebuilt, while onActivityCreated clears requestCompleted so that each new activity
 * fetches again.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.adapter.IdentityFragmentAdapter;
import com.melrenor.api.spicerequest.IdentitySpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.IdentityEvent;
import com.melrenor.fragment.base.BaseNestingFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

public class IdentityContentFragment extends BaseNestingFragment implements RequestListener<IdentityEvent>
{
	View rootView;
	String userName = "";
	/**
	 * Set on success and on failure alike, so a failed fetch is not retried on resume until
	 * onActivityCreated clears the flag.
	 */
	boolean requestCompleted = false;
	IdentityFragmentAdapter adapter;
	
	public static IdentityContentFragment newInstance(String userName)
    {
        IdentityContentFragment fragment = new IdentityContentFragment();
        Bundle args = new Bundle();
        args.putString("user", userName);
        fragment.setArguments(args);
        return fragment;
    }
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps userName and the adapter across configuration changes,
		// which lets onCreateView reuse the existing adapter.
		setRetainInstance(true);
		// Without arguments the request is made for an empty user name.
		userName = getArguments() != null ? getArguments().getString("user") : "";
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
		rootView = inflater.inflate(R.layout.fragment_content_identity, null);
		
		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current page alive, so switching pages does
		// not rebuild them.
		viewPager.setOffscreenPageLimit(3);
		
		// Reusing the retained adapter keeps pages already filled by an earlier IdentityEvent.
		if (adapter == null)
			adapter = new IdentityFragmentAdapter(getRetainedChildFragmentManager());
		viewPager.setAdapter(adapter);
		
		return rootView;
	}
	
	@Subscribe
    public void onIdentity(IdentityEvent result)
	{	
		// The adapter is read back from the pager, and the instanceof check skips the update if
		// some other adapter is installed.
		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		PagerAdapter pagerAdapter = viewPager.getAdapter();
		
		if (pagerAdapter instanceof IdentityFragmentAdapter)
		{
			IdentityFragmentAdapter identityFragmentAdapter = (IdentityFragmentAdapter) pagerAdapter;
			
			identityFragmentAdapter.setIdentityCards(result.results);
			identityFragmentAdapter.setHighlightHtml(result.infoHtml);

			// Without this call the pager keeps showing pages built from the old data.
			identityFragmentAdapter.notifyDataSetChanged();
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
		{
			IdentitySpiceRequest request = new IdentitySpiceRequest(userName);
			getSpiceManager().execute(request, this);
		}
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		BusProvider.getInstance().post(new FragmentAttachEvent(IdentityContentFragment.class));
	}
	
	@Override
	public void onRequestFailure(SpiceException spiceException)
	{
		requestCompleted = true;
		// A plain String is posted instead of an event object, so only String subscribers see the
		// failure.
		BusProvider.getInstance().post("Identity failure");
	}

	@Override
	public void onRequestSuccess(IdentityEvent identityEvent)
	{
		requestCompleted = true;
		
		// A null result still counts as completed but is not broadcast.
		if (identityEvent != null)
			BusProvider.getInstance().post(identityEvent);
	}
	
}
