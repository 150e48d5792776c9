/*
 * Shows statistics group names in a list and keeps that list current. The names come first from
 * the "groupList" argument set by newInstance, then from the result keys of each StatisticsEvent
 * posted on the bus. updateList builds or refills a single ArrayAdapter and attaches it with an
 * item click listener, and it needs rootView, so it only runs once a view exists.
 */
package com.melrenor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrenor.bus.BusProvider;
import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.StatisticsEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.melrenor.R;

import unnamed.StatisticsItemClickListener;

public class StatisticsHighlightFragment extends BaseFragment {

    View rootView;
    /**
     * Null until arguments or a StatisticsEvent supply it; onCreateView only fills the list when
     * it is set.
     */
    List<String> groupList;
    ArrayAdapter<String> adapter;

    private void updateList() {
        // Depends on rootView from onCreateView.
        ListView listView = (ListView) rootView.findViewById(R.id.statListView);

        if (adapter == null) {
            // The first call creates the adapter over a copy of groupList, which later calls clear
            // and refill from groupList.
            adapter = new ArrayAdapter<>(rootView.getContext(), R.layout.list_item_1, new ArrayList<>(groupList));
        } else {
            adapter.clear();
            for (String group : groupList) {
                adapter.add(group);
            }
        }

        // The adapter and click listener are set again on each call, because the ListView may
        // belong to a newly inflated view.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new StatisticsItemClickListener(this, listView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistics_highlight, null);
        if (groupList != null) {
            updateList();
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Yields null when the key is absent, which leaves the list empty until a
            // StatisticsEvent arrives.
            groupList = arguments.getStringArrayList("groupList");
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public static StatisticsHighlightFragment newInstance(Set<String> groupList) {
        StatisticsHighlightFragment fragment = new StatisticsHighlightFragment();
        Bundle args = new Bundle();
        // The set is copied into an ArrayList because a Bundle stores string lists, not sets; the
        // order of the names follows the set's iteration order.
        args.putStringArrayList("groupList", new ArrayList<>(groupList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        BusProvider.getInstance().post(new FragmentAttachEvent(StatisticsHighlightFragment.class));
    }

    @Subscribe
    public void onStatistics(StatisticsEvent statisticsEvent) {
        // Events with null results are ignored, so the list keeps its previous names.
        if(statisticsEvent.results != null) {
            // Only the keys become the list, so a result map with the keys "A" and "B" shows two
            // rows, one per key.
            groupList = new ArrayList<>(statisticsEvent.results.keySet());
            updateList();
        }
    }
}
