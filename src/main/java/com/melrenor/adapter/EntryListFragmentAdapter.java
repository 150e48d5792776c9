/*
 * Pages an entry list in a view pager, making one EntryListFragment per page with a one-based page
 * number and with the list id, header and URL given through the setters. The setters only store
 * values, so they must be called before the pager asks for fragments if they are to affect them.
 */
package com.melrenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melrenor.fragment.EntryListFragment;

public class EntryListFragmentAdapter extends FragmentStatePagerAdapter {

    private String entryListId;
    private String entryHeader;
    /**
     * Starts at one page until setPageCount changes it.
     */
    private int pageCount = 1;
    private String entryListUrl;
    private boolean fresh;
    private boolean fullRefresh;

    public EntryListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int i) {

        Fragment entryListFragment;

        // The fresh flag is used up by the first fragment built after setFresh; only that fragment
        // gets true, and later ones get false.
        if (fresh) {
            fresh = false;
            // Page index 0 becomes page number 1.
            entryListFragment = EntryListFragment.newInstance(entryListId, entryHeader, entryListUrl, i + 1, true);
        } else {
            entryListFragment = EntryListFragment.newInstance(entryListId, entryHeader, entryListUrl, i + 1, false);
        }

        return entryListFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position + 1);
    }

    public void setEntryListUrl(String entryListUrl) {
        this.entryListUrl = entryListUrl;
    }

    public void setEntryListId(String entryListId) {
        this.entryListId = entryListId;
    }

    public void setFresh() {
        fresh = true;
    }

    public void setFullRefresh() {
        fullRefresh = true;
    }

    public void setEntryHeader(String entryHeader) {
        this.entryHeader = entryHeader;
    }

    @Override
    public int getItemPosition(Object object) {
        // Once setFullRefresh has been called, every existing fragment reports POSITION_NONE, so
        // the pager drops and rebuilds them on the next notifyDataSetChanged.
        if (fullRefresh) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }
}
