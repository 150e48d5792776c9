/*
 * Loads an event index of topics through an EventSpiceRequest when resumed and shows it in a
 * TopicListView. requestSucceeded, reset in onActivityCreated, decides whether onResume requests
 * again. The adapter is kept in a field so later resumes reuse it. onTopicList replaces the list
 * for page one or lower and appends anything later. The next-page listener given to the adapter
 * can reach the spice manager through spiceManagerOf.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.adapter.TopicListAdapter;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.api.spicerequest.EventSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.ToastEvent;
import com.melrenor.events.TopicListEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.view.TopicListView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import org.melrenor.R;

import unnamed.EventListNextPageListener;

public class EventListFragment extends BaseFragment implements RequestListener<TopicListEvent> {

    TopicListAdapter adapter;
    TopicListView listView;
    View rootView;

    /**
     * onResume requests only while this is false. A success sets it to true and a failure sets it
     * back to false.
     */
    boolean requestSucceeded = false;

    public EventListFragment() {
        // Required empty public constructor
    }

    // Accessor for the listener kept outside this package
    public static SpiceManager spiceManagerOf(EventListFragment fragment) {
        return fragment.getSpiceManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_topiclist,
                null);

        listView = (TopicListView) rootView.findViewById(R.id.topicListView);
        listView.setLoadingView(inflater.inflate(R.layout.loading_view, null));

        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset each time the activity is created, so the next onResume loads again even if an
        // earlier load succeeded.
        requestSucceeded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!requestSucceeded) {
            boolean adapterExisted = true;
            if (adapter == null) {
                adapter = new TopicListAdapter(getActivity(),
                        new EventListNextPageListener(this));
                adapterExisted = false;
                // Only a new adapter is marked as possibly having more pages, before any result
                // arrives.
                adapter.notifyMayHaveMorePages();
            }
            listView.setAdapter(adapter);

            if (!adapterExisted || !requestSucceeded) {
                EventSpiceRequest request = new EventSpiceRequest();
                // Sent without a cache key or duration.
                getSpiceManager().execute(request, this);
            }
        }
    }

    public static EventListFragment newInstance() {
        return new EventListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Announces attachment, with the class as the payload.
        BusProvider.getInstance().post(new FragmentAttachEvent(EventListFragment.class));
    }

    public void onTopicList(TopicListEvent event) {
        List<TopicListItem> results = event.results;

        // A currentPage of 0 or 1 replaces the whole list. First pages use hasNextPage to decide
        // whether more may follow, while later pages compare currentPage with pageCount.
        if (event.currentPage <= 1) {
            adapter.init(results);

            if (event.hasNextPage) {
                adapter.notifyMayHaveMorePages();
            } else {
                adapter.notifyNoMorePages();
            }
        } else {
            adapter.addAll(results);

            // For example, page 3 of 3 reports no more pages, while page 2 of 3 leaves loading
            // open.
            if (event.currentPage != event.pageCount) {
                adapter.notifyMayHaveMorePages();
            } else {
                adapter.notifyNoMorePages();
            }
        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        requestSucceeded = false;
        BusProvider.getInstance().post(new ToastEvent("event index failure"));
    }

    @Override
    public void onRequestSuccess(TopicListEvent result) {
        requestSucceeded = true;
        onTopicList(result);
    }
}
