/*
 * Shows one page of an entry list and loads it through RoboSpice when resumed. A non-empty
 * entryListId sends an archive request through the offline spice manager. Otherwise the list URL
 * is fetched through the online manager, cached for one minute unless fresh. onRequestSuccess sets
 * requestSucceeded, so later resumes skip reloading, and hands the result to onEntryList. That
 * method fills the adapter for this fragment's own page, or appends a dynamically loaded page
 * whose number matches dynamicPage. The static accessors give the adapter's next-page listener
 * access to both spice managers.
 */
package com.melrenor.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.adapter.EntryListAdapter;
import com.melrenor.api.spicerequest.ArchiveEntryListSpiceRequest;
import com.melrenor.api.spicerequest.EntryListSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.EntryListEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.view.EntryListView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.melrenor.R;

import unnamed.EntryListNextPageListener;
import unnamed.ShowAllClickListener;

public class EntryListFragment extends BaseFragment implements RequestListener<EntryListEvent> {

    public String entryListId;
    public String entryListUrl;
    public String entryHeaderText;
    /**
     * Page number expected for appended results. Only dynamic-pagination events with this
     * currentPage are added to the list.
     */
    public int dynamicPage;

    EntryListAdapter adapter;
    EntryListView listView;
    View rootView;

    String pageName;

    /**
     * onResume starts a request only while this is false. A success sets it to true and a failure
     * sets it back to false.
     */
    boolean requestSucceeded = false;
    boolean fresh;

    /**
     * The page this fragment shows, read from the arguments. Non-dynamic events for any other page
     * are ignored.
     */
    int page;

    public EntryListFragment() {
        // Required empty public constructor
    }

    // Accessors for the listeners kept outside this package
    public static SpiceManager spiceManagerOf(EntryListFragment fragment) {
        return fragment.getSpiceManager();
    }

    public static SpiceManager offlineSpiceManagerOf(EntryListFragment fragment) {
        return fragment.getOfflineSpiceManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_entrylist,
                null);

        listView = (EntryListView) rootView.findViewById(R.id.entryListView);
        listView.setLoadingView(inflater.inflate(R.layout.loading_view, null));
        // Reattaches the existing adapter when the view is recreated, so loaded items survive. The
        // first adapter is built in onResume.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!requestSucceeded) {
            // Records whether the adapter was just created. Only a new adapter is told it may have
            // more pages before data arrives.
            boolean adapterExisted = true;
            if (adapter == null) {
                adapter = new EntryListAdapter(getActivity(),
                        new EntryListNextPageListener(this));
                adapter.setInitialPage(page);
                adapter.resetPage();
                adapterExisted = false;
            }
            listView.setAdapter(adapter);


            if (!adapterExisted) {
                adapter.notifyMayHaveMorePages();
            }

            if (!adapterExisted || !requestSucceeded) {
                // An empty id is treated like a missing one and falls back to the URL request.
                if (entryListId != null && !entryListId.equals("")) {
                    ArchiveEntryListSpiceRequest request =
                            new ArchiveEntryListSpiceRequest(
                                    entryListId, entryHeaderText, page);
                    getOfflineSpiceManager().execute(request, this);
                } else {
                    EntryListSpiceRequest request = new EntryListSpiceRequest(
                            entryListUrl, page);
                    // The cache key comes from the request itself, so the same URL and page share
                    // a cached result.
                    String key = request.createCacheKey();
                    // A fresh request always bypasses the cache, otherwise cache for one minute
                    long duration = fresh ? DurationInMillis.ALWAYS_EXPIRED
                            : DurationInMillis.ONE_MINUTE;
                    getSpiceManager().execute(request, key, duration, this);
                }
            }
        }
    }

    public static EntryListFragment newInstance(String entryListUrl,
                                                String entryHeaderText,
                                                int page,
                                                boolean fresh) {
        // The long overload takes the header before the URL, the reverse of this method's order.
        // The id is passed as null.
        return newInstance(null, entryHeaderText, entryListUrl,
                page, fresh);
    }

    public static EntryListFragment newInstance(String entryListId,
                                                String entryHeaderText,
                                                String entryListUrl,
                                                int page,
                                                boolean fresh) {
        EntryListFragment fragment = new EntryListFragment();
        Bundle b = new Bundle();
        b.putString("entryListId", entryListId);
        b.putString("entryHeaderText", entryHeaderText);
        b.putString("entryListUrl", entryListUrl);
        b.putInt("page", page);
        b.putBoolean("fresh", fresh);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Format string filled with a page number to title each block of results, for example page
        // 3.
        pageName = getString(R.string.page_name);

        Bundle bundle = getArguments();
        if (bundle != null) {
            entryListId = bundle.getString("entryListId");
            entryHeaderText = bundle.getString("entryHeaderText");
            entryListUrl = bundle.getString("entryListUrl");
            page = bundle.getInt("page");
            fresh = bundle.getBoolean("fresh");
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public void onEntryList(EntryListEvent event) {
        FragmentActivity activity = getActivity();
        // The host activity sees every event first, whichever page it belongs to.
        if (activity instanceof EntryBrowseActivity) {
             ((EntryBrowseActivity) activity).onEntryList(event);
        }

        if (event.showAllUrl != null && event.showAllUrl.length() > 0) {
            new ShowAllClickListener(this);
        }

        // A non-dynamic event must match this fragment's page. For example, a fragment on page 2
        // ignores an event for page 3.
        if (!event.isDynamicPagination && event.currentPage == page) {
            // When the returned URL differs from idUrl, the fragment keeps that URL and topic
            // title in its fields.
            if (!event.idUrl.equals(event.url)) {
                entryListUrl = event.url;
                entryHeaderText = event.topicTitle;
            }

            // init is given this page's title and results. addAll below is used for dynamic pages.
            adapter.init(String.format(pageName, event.currentPage), event.results);

            // Whether more pages may follow is decided by comparing currentPage with pageCount.
            // For example, page 4 of 4 reports no more pages.
            if (event.currentPage != event.pageCount) {
                adapter.notifyMayHaveMorePages();
            } else {
                adapter.notifyNoMorePages();
            }
        } else if (event.isDynamicPagination && event.currentPage == dynamicPage) {
            adapter.addAll(String.format(pageName, dynamicPage), event.results);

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
        // On failure a plain string is posted to the bus rather than an event object.
        BusProvider.getInstance().post("EntryList failure");
    }

    @Override
    public void onRequestSuccess(EntryListEvent result) {
        requestSucceeded = true;
        onEntryList(result);
    }
}
