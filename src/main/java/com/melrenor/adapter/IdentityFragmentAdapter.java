/*
 * Pages an identity view: page 0 shows the highlight HTML, and each further page shows a topic
 * list for one identity card, in card order. The page count is the card count plus one; for
 * example, three cards give four pages, and card 2 is on page 3.
 */
package com.melrenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melrenor.api.object.IdentityItem;
import com.melrenor.fragment.IdentityHighlightFragment;
import com.melrenor.fragment.TopicListFragment;

import java.util.ArrayList;
import java.util.List;

public class IdentityFragmentAdapter extends FragmentStatePagerAdapter {

    private int pageCount = 1;
    private List<IdentityItem> identityCards;
    private String highlightHtml;

    public IdentityFragmentAdapter(FragmentManager fm) {
        super(fm);
        identityCards = new ArrayList<IdentityItem>();
        highlightHtml = "";
        pageCount = identityCards.size() + 1;
    }

    @Override
    public Fragment getItem(int i) {
        // With no cards, every index falls back to the highlight page.
        if (!identityCards.isEmpty() && i > 0) {
            return TopicListFragment.newInstance(identityCards.get(i - 1).url);
        } else {
            return IdentityHighlightFragment.newInstance(highlightHtml);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (!identityCards.isEmpty() && position > 0) {
            return identityCards.get(position - 1).name;
        } else {
            // Page 0, or any page when there are no cards, uses this fixed title.
            return "Künye";
        }
    }

    public void setIdentityCards(List<IdentityItem> identityCardList) {
        // A null list is ignored, so the previous cards and page count stay.
        if (identityCardList != null) {
            identityCards = identityCardList;
            pageCount = identityCards.size() + 1;
        }
    }

    public void setHighlightHtml(String html) {
        highlightHtml = html;
    }
}
