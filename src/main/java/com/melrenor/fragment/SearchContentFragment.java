/*
 * Hosts a ViewPager of search pages and forwards search parameters to its adapter, which is kept
 * across configuration changes. Parameters arrive in two ways. The creation arguments are unpacked
 * in onCreate and applied in onActivityCreated once the view exists. SearchEvent posts on the
 * shared bus are routed by onSearch through setQuery. setQuery hands the parameters to the adapter
 * and, for a non-empty query, moves the pager to index 1. Bus registration lasts from onCreate to
 * onDestroy.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.adapter.SearchFragmentAdapter;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.SearchEvent;
import com.melrenor.fragment.base.BaseNestingFragment;
import com.melrenor.object.SearchParams;
import com.melrenor.object.SearchSortOrder;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

public class SearchContentFragment extends BaseNestingFragment {
    View                  rootView;
    SearchFragmentAdapter pagerAdapter;
    SearchParams          searchParams;

    public SearchContentFragment() {
        // empty
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content_search, null);
        ViewPager pager = (ViewPager) (rootView.findViewById(R.id.pager));
        // Keeps up to three pages on each side of the visible one alive, so switching pages does
        // not tear down their fragments.
        pager.setOffscreenPageLimit(3);
        // Because the instance is retained, onCreateView runs again after a rotation with the old
        // adapter still in the field. Reusing it keeps the existing pages instead of building a
        // new set.
        if (pagerAdapter == null) {
            pagerAdapter = new SearchFragmentAdapter(getActivity(), getRetainedChildFragmentManager());
        }
        pager.setAdapter(pagerAdapter);

        return rootView;
    }

    public static SearchContentFragment newInstance() {
        return new SearchContentFragment();
    }

    public static SearchContentFragment newInstance(SearchParams searchParams) {
        SearchContentFragment frag = new SearchContentFragment();
        Bundle args = new Bundle();
        args.putString("keywords", searchParams.keywords);
        args.putString("author", searchParams.author);
        args.putString("whenFrom", searchParams.whenFrom);
        args.putString("whenTo", searchParams.whenTo);
        args.putBoolean("niceOnly", searchParams.niceOnly);
        // The sort order travels as its enum ordinal, and onCreate maps it back through
        // SearchSortOrder.values().
        args.putInt("sortOrder", searchParams.sortOrder.ordinal());
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep the instance across configuration changes
        setRetainInstance(true);

        Bundle args = getArguments();
        if (args != null) {
            String keywords = args.getString("keywords");
            String author = args.getString("author");
            String whenFrom = args.getString("whenFrom");
            String whenTo = args.getString("whenTo");
            boolean niceOnly = args.getBoolean("niceOnly");
            SearchSortOrder[] values = SearchSortOrder.values();
            int ordinal = args.getInt("sortOrder");
            // An ordinal at or past the end of the enum falls back to COUNT; with four constants,
            // for example, ordinal 9 becomes COUNT. A missing key reads as 0, the first constant.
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

    /**
     * Reads the pager from rootView, so this only works after onCreateView. onActivityCreated
     * meets that condition because it runs after the view is created.
     */
    public void setQuery(SearchParams searchParams) {
        // find fragment adapter
        ViewPager pager = (ViewPager) (rootView.findViewById(R.id.pager));
        PagerAdapter pgAdapter = pager.getAdapter();
        if (pgAdapter instanceof SearchFragmentAdapter) {
            SearchFragmentAdapter searchFragmentAdapter = (SearchFragmentAdapter) pgAdapter;
            searchFragmentAdapter.setQuery(searchParams);
            searchFragmentAdapter.notifyDataSetChanged();
            // An empty query leaves the pager on its current page; otherwise the page at index 1
            // is shown.
            if (!searchParams.isEmpty()) pager.setCurrentItem(1);
        }
    }

    @Subscribe
    public void onSearch(SearchEvent event){
        setQuery(event.query);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!searchParams.isEmpty()) setQuery(searchParams);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Announces the attach on the bus, tagged with this class, for any subscriber that tracks
        // which fragment is shown.
        BusProvider.getInstance().post(new FragmentAttachEvent(SearchContentFragment.class));
    }
}
