/*
 * Hosts a retained pager of statistics pages and fills it from one background request. On resume,
 * unless a result has already arrived, it runs a StatisticsSpiceRequest with itself as listener. A
 * non-null result is re-posted on the event bus, where onStatistics and every other
 * StatisticsEvent subscriber, such as StatisticsHighlightFragment, receives it. A StatGroupEvent
 * records the chosen group in the adapter and turns the pager to its second page.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.adapter.StatisticsFragmentAdapter;
import com.melrenor.api.spicerequest.StatisticsSpiceRequest;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.StatGroupEvent;
import com.melrenor.events.StatisticsEvent;
import com.melrenor.fragment.base.BaseNestingFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

public class StatisticsContentFragment
        extends BaseNestingFragment
        implements RequestListener<StatisticsEvent> {

    /**
     * Replaced on every onCreateView; both bus handlers read the pager from it, so they expect a
     * view to exist.
     */
    View rootView;
    /**
     * Because the instance is retained, this adapter outlives view recreation and keeps its cards.
     */
    StatisticsFragmentAdapter adapter;
    /**
     * Set by either request callback, so onResume skips the request until onActivityCreated clears
     * it again.
     */
    boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content_statistics, null);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // Three pages on each side of the current one stay alive instead of being rebuilt while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        if (adapter == null)
            adapter = new StatisticsFragmentAdapter(getRetainedChildFragmentManager());
        viewPager.setAdapter(adapter);

        return rootView;
    }

    public static StatisticsContentFragment newInstance() {
        return new StatisticsContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps adapter and loaded across configuration changes; the bus
        // registration made below lasts until onDestroy.
        setRetainInstance(true);

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onStatistics(StatisticsEvent statisticsEvent) {
        // The adapter is fetched from the pager rather than the field, and the cast is guarded, so
        // a different adapter type is simply left alone.
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof StatisticsFragmentAdapter) {
            StatisticsFragmentAdapter statisticsFragmentAdapter = (StatisticsFragmentAdapter) pagerAdapter;
            statisticsFragmentAdapter.setStatCards(statisticsEvent.results);
            statisticsFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onStatGroup(StatGroupEvent statGroupEvent) {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof StatisticsFragmentAdapter) {
            StatisticsFragmentAdapter statisticsFragmentAdapter = (StatisticsFragmentAdapter) pagerAdapter;
            // Page index 1 is the second page; after the group is set, the view jumps there
            // without the user swiping.
            statisticsFragmentAdapter.setSelectedGroup(statGroupEvent.selectedGroup);
            statisticsFragmentAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clearing the flag here makes the next onResume fetch again each time the fragment gets a
        // new activity.
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!loaded) {
            getSpiceManager().execute(new StatisticsSpiceRequest(), this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Announces on the bus which fragment class has just been attached.
        BusProvider.getInstance().post(new FragmentAttachEvent(StatisticsContentFragment.class));
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // Marking loaded even on failure stops onResume from retrying until onActivityCreated runs
        // again.
        loaded = true;
        // The failure is posted as a plain String, so only String subscribers receive it.
        BusProvider.getInstance().post("StatisticsContent failure");
    }

    @Override
    public void onRequestSuccess(final StatisticsEvent statisticsEvent) {
        loaded = true;
        // A null result posts nothing, so the pager keeps whatever cards it already had.
        if(statisticsEvent != null)
            BusProvider.getInstance().post(statisticsEvent);
    }
}
