/*
 * Shows a swipe-to-refresh, paged list of topics downloaded from one topic-index URL. The URL
 * comes from the "topicIndexURL" argument, or "/index/feedrefresh" when there are no arguments.
 * loadTopics creates the TopicListAdapter on first use and runs an IndexSpiceRequest with this
 * fragment as the listener. onRequestSuccess hands the result to onTopicList, which replaces or
 * extends the items and tells the adapter whether more pages may follow. The loaded flag decides
 * whether onResume fetches again, and a swipe refresh clears it to force a new fetch.
 */
package com.melrenor.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.adapter.TopicListAdapter;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.api.spicerequest.IndexSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.ToastEvent;
import com.melrenor.events.TopicListDownloadedEvent;
import com.melrenor.events.TopicListEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.view.TopicListView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import org.melrenor.R;

import unnamed.TopicPageLoadListener;

public class TopicListFragment
        extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        RequestListener<TopicListEvent> {

    View rootView;
    TopicListAdapter adapter;
    public String topicIndexUrl;
    SwipeRefreshLayout refreshLayout;
    TopicListView listView;
    /**
     * True only after a successful request; failures and swipe refreshes set it back to false.
     */
    boolean loaded = false;

    public static SpiceManager spiceManagerOf(TopicListFragment frag) {
        return frag.getSpiceManager();
    }

    public static TopicListFragment newInstance(String topicIndexUrl) {
        TopicListFragment topicListFragment = new TopicListFragment();

        Bundle args = new Bundle();
        args.putString("topicIndexURL", topicIndexUrl);
        topicListFragment.setArguments(args);

        return topicListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topiclist, null);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.topicPtrlayout);
        listView = (TopicListView) rootView.findViewById(R.id.topicListView);

        listView.setLoadingView(inflater.inflate(R.layout.loading_view, null));
        // An adapter kept from an earlier view is attached again so its items survive recreation.
        if(adapter != null)
            listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        return rootView;
    }

    private void loadTopics() {
        // Remembered before the adapter is created, because it also decides the page notice and
        // whether to fetch.
        boolean adapterExist = adapter != null;

        if (adapterExist == false) {
            adapter = new TopicListAdapter(
                    getActivity(),
                    new TopicPageLoadListener(this));
        }

        listView.setAdapter(adapter);
        if (adapterExist == false) {
            // A new, empty adapter is told more pages may come.
            adapter.notifyMayHaveMorePages();
        }

        // Both callers reach here with loaded false, so a request is sent every time.
        if(adapterExist == false || !loaded)
            getSpiceManager().execute(new IndexSpiceRequest(topicIndexUrl), this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!loaded)
            loadTopics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the default feed URL is used; that URL is also the only one that
        // triggers TopicListDownloadedEvent.
        topicIndexUrl = (getArguments() != null) ? getArguments().getString("topicIndexURL") : "/index/feedrefresh";

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Not a bus subscriber; it is called directly from onRequestSuccess and expects the adapter
     * made by loadTopics.
     */
    public void onTopicList(TopicListEvent topicListEvent) {
        List<TopicListItem> topicListItems = topicListEvent.results;
        // Page 1 replaces the items; a later page is appended. For example, page 3 of a pageCount
        // of 3 appends its items and reports no more pages, while page 2 of 3 reports that more
        // may come.
        if (topicListEvent.currentPage == 1) {
            adapter.init(topicListItems);
            if (topicListEvent.hasNextPage)
                adapter.notifyMayHaveMorePages();
            else
                adapter.notifyNoMorePages();
        } else if (topicListEvent.currentPage > 1) {
            adapter.addAll(topicListItems);
            if (topicListEvent.currentPage != topicListEvent.pageCount)
                adapter.notifyMayHaveMorePages();
            else
                adapter.notifyNoMorePages();
        } else
            adapter.notifyNoMorePages();
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // Left false so that the next onResume tries again.
        loaded = false;
        // The callback can arrive when no view exists, so the spinner is only stopped if there is
        // one.
        if(refreshLayout != null)
            refreshLayout.setRefreshing(false);
        BusProvider.getInstance().post(new ToastEvent("topic index failure"));
    }

    @Override
    public void onRequestSuccess(final TopicListEvent topicListEvent) {
        loaded = true;
        if(refreshLayout != null)
            refreshLayout.setRefreshing(false);
        onTopicList(topicListEvent);

        // Only the default feed announces a finished download on the bus.
        if(topicIndexUrl != null && topicIndexUrl.equals("/index/feedrefresh"))
            BusProvider.getInstance().post(new TopicListDownloadedEvent(topicIndexUrl));
    }

    @Override
    public void onRefresh() {
        loaded = false;
        loadTopics();
    }
}
