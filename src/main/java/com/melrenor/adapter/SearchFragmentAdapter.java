/*
 * Pages a search screen: a form page alone until a non-empty query arrives, then the form plus a
 * results page. setQuery stores the query, adds the second page and marks the query as pending.
 * The pager's next getItemPosition call on an existing results fragment passes the query to that
 * fragment.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melrenor.fragment.SearchFormFragment;
import com.melrenor.fragment.SearchTopicListFragment;
import com.melrenor.object.SearchParams;

import org.melrenor.R;

public class SearchFragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private int pageCount = 1;
    private SearchParams query;

    private boolean queryPending;


    public SearchFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        queryPending = false;
        query = new SearchParams();
        pageCount = 1;
    }

    @Override
    public Fragment getItem(int i) {

        // Page 1 becomes the results only when the query is non-empty; every other case builds the
        // form with the current query.
        if (query.isEmpty() || i != 1) {
            return SearchFormFragment.newInstance(query);
        } else {
            return SearchTopicListFragment.newInstance(query);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (query.isEmpty() || position != 1) {
            return context.getString(R.string.search);
        } else {
            return context.getString(R.string.results);
        }
    }

    public void setQuery(SearchParams q) {
        // q must not be null; an empty query leaves the state unchanged, so the page count never
        // drops back to one.
        if (!q.isEmpty()) {
            query = q;
            pageCount = 2;
            queryPending = true;
        }
    }

    @Override
    public int getItemPosition(Object object) {

        // The pending query goes to the first results fragment checked, and then the flag clears;
        // returning the base result keeps existing fragments instead of rebuilding them.
        if (object != null && queryPending && object instanceof SearchTopicListFragment) {
            ((SearchTopicListFragment) object).setQuery(query);
            queryPending = false;
        }

        return super.getItemPosition(object);
    }
}
