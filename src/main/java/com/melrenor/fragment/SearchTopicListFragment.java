/*
 * Shows search results as a paged topic list, loading them through a RoboSpice SearchSpiceRequest
 * with this fragment as the request listener. The query comes from the creation arguments or from
 * setQuery, which swaps in a fresh adapter and starts a new request. hasLoaded gates the load in
 * onResume. It is cleared in onActivityCreated and on failure and set only on success, so a resume
 * after a failed or unfinished load fetches again. Each successful response goes to onTopicList,
 * which replaces the list for the first page and appends later pages.
 */
package com.melrenor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.adapter.TopicListAdapter;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.api.spicerequest.SearchSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.TopicListEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.object.SearchParams;
import com.melrenor.object.SearchSortOrder;
import com.melrenor.view.TopicListView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import org.melrenor.R;

import unnamed.SearchTopicNextPageListener;

public class SearchTopicListFragment extends BaseFragment implements RequestListener<TopicListEvent> {
    TopicListView    topicListView;
    TopicListAdapter topicListAdapter;

    public SearchParams searchParams;
    View                rootView;
    boolean             hasLoaded = false;

    public SearchTopicListFragment() {
        // empty
    }

    // Accessor used by the next-page listener class.
    public static SpiceManager spiceManagerOf(SearchTopicListFragment fragment) {
        return fragment.getSpiceManager();
    }

    public static SearchTopicListFragment newInstance(SearchParams searchParams) {
        SearchTopicListFragment fragment = new SearchTopicListFragment();
        Bundle args = new Bundle();
        args.putString("keywords", searchParams.keywords);
        args.putString("author", searchParams.author);
        args.putString("whenFrom", searchParams.whenFrom);
        args.putString("whenTo", searchParams.whenTo);
        args.putBoolean("niceOnly", searchParams.niceOnly);
        // These keys and the ordinal encoding match what onCreate reads back.
        args.putInt("sortOrder", searchParams.sortOrder.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs topicListView from onCreateView. The new adapter drops any earlier results before the
     * new request is sent.
     */
    public void updateFragment() {
        topicListAdapter = new TopicListAdapter(getActivity(), new SearchTopicNextPageListener(this));
        topicListAdapter.notifyMayHaveMorePages();
        topicListView.setAdapter(topicListAdapter);

        //get data through api
        getSpiceManager().execute(new SearchSpiceRequest(searchParams), this);
    }

    public void setQuery(SearchParams searchParams) {
        this.searchParams = searchParams;
        updateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get views
        rootView = inflater.inflate(R.layout.fragment_topiclist, null);
        topicListView = (TopicListView) rootView.findViewById(R.id.topicListView);
        topicListView.setLoadingView(inflater.inflate(R.layout.loading_view, null));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared here so that the following onResume loads data, even when updateFragment has
        // already built an adapter.
        hasLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasLoaded) {
            // Captured before an adapter may be created below.
            boolean adapterExisted = topicListAdapter != null;
            // An adapter already made by updateFragment is kept.
            if (topicListAdapter == null) {
                topicListAdapter = new TopicListAdapter(getActivity(), new SearchTopicNextPageListener(this));
                topicListAdapter.notifyMayHaveMorePages();
            }
            //set adapter
            topicListView.setAdapter(topicListAdapter);

            //get data if it hasn't data or has but not loaded
            if (!adapterExisted || !hasLoaded) {
                getSpiceManager().execute(new SearchSpiceRequest(searchParams), this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            String keywords = args.getString("keywords");
            String author = args.getString("author");
            String whenFrom = args.getString("whenFrom");
            String whenTo = args.getString("whenTo");
            boolean niceOnly = args.getBoolean("niceOnly");
            SearchSortOrder[] values = SearchSortOrder.values();
            int ordinal = args.getInt("sortOrder");
            // An ordinal at or past the end of the enum falls back to COUNT, and a missing key
            // reads as 0.
            SearchSortOrder sortOrder = ordinal < values.length ? values[ordinal] : SearchSortOrder.COUNT;

            searchParams = new SearchParams(keywords, author, whenFrom, whenTo, niceOnly, sortOrder);
        } else {
            searchParams = new SearchParams();
        }

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public void onTopicList(TopicListEvent event) {
        List<TopicListItem> results = event.results;

        // first page
        if (event.currentPage <= 1) {
            topicListAdapter.init(results);
            if (event.hasNextPage) {
                topicListAdapter.notifyMayHaveMorePages();
            } else {
                topicListAdapter.notifyNoMorePages();
            }
        } else {
            // other pages
            topicListAdapter.addAll(results);
            // More pages are expected until currentPage reaches pageCount. For example, page 2 of
            // 3 keeps paging, while page 3 of 3 stops.
            if (event.currentPage != event.pageCount) {
                topicListAdapter.notifyMayHaveMorePages();
            } else {
                topicListAdapter.notifyNoMorePages();
            }
        }
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        hasLoaded = false;
        // Posts a plain String to the bus, so only subscribers of String receive it. hasLoaded
        // stays false, so the next onResume retries.
        BusProvider.getInstance().post("SearchTopicList failure");
    }

    @Override
    public void onRequestSuccess(TopicListEvent topicListEvent) {
        // Set before the results are handed on, so a later onResume does not reload them.
        hasLoaded = true;
        onTopicList(topicListEvent);
    }
}
