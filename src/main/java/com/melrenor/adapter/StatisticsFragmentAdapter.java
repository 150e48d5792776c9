/*
 * Supplies ViewPager pages for statistics. Page 0 is a highlights page built from the group names
 * in statCards, and each later page lists topics for one item of the selected group. setStatCards
 * picks whichever group the map iterates first, and setSelectedGroup switches groups; both set
 * pageCount to that group's item count plus one. getItem and getPageTitle index the group's items
 * with pos - 1, so the positions must stay in step with pageCount.
 */
package com.melrenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melrenor.api.object.IdentityItem;
import com.melrenor.fragment.StatisticsHighlightFragment;
import com.melrenor.fragment.TopicListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsFragmentAdapter extends FragmentStatePagerAdapter
{

    private int pageCount = 1;
    private Map<String, List<IdentityItem>> statCards;
    /**
     * Items of the current group; while null, getItem and getPageTitle serve only the highlights
     * page.
     */
    private List<IdentityItem> selectedGroupItems = null;

    public StatisticsFragmentAdapter(FragmentManager fm)
    {
        super(fm);

        statCards = new HashMap<>();
        pageCount = 1;
    }

    @Override
    public Fragment getItem(int pos)
    {
        Fragment fragment;

        // Any position without a group item behind it gets the highlights page. Example: with
        // three items, pos 2 opens the second item's url.
        if (selectedGroupItems == null || selectedGroupItems.isEmpty() || pos <= 0)
        {
            fragment = StatisticsHighlightFragment.newInstance(statCards.keySet());
        } else
        {
            fragment = TopicListFragment.newInstance(selectedGroupItems.get(pos - 1).url);
        }

        return fragment;
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int pos)
    {
        String title;

        if (selectedGroupItems == null || selectedGroupItems.isEmpty() || pos <= 0)
        {
            title = "İstatistikler";
        } else
        {
            title = selectedGroupItems.get(pos - 1).name;
        }

        return title;
    }

    public void setStatCards(Map<String, List<IdentityItem>> statCards)
    {
        // A null map is ignored, keeping the previous cards and page count.
        if (statCards == null) return;

        this.statCards = statCards;

        selectedGroupItems = null;
        if (!statCards.isEmpty())
        {
            // Only the first key is taken as the default group; which key comes first depends on
            // the map passed in.
            for (String k : statCards.keySet())
            {
                selectedGroupItems = statCards.get(k);
                break;
            }
        }

        pageCount = 1;

        if (selectedGroupItems != null)
        {
            pageCount = selectedGroupItems.size() + 1;
        }
    }

    public void setSelectedGroup(String groupName)
    {
        // An unknown group name leaves only the highlights page in the count, while
        // selectedGroupItems keeps its previous value.
        pageCount = 1;

        if (statCards != null && statCards.containsKey(groupName))
        {
            selectedGroupItems = statCards.get(groupName);

            pageCount = selectedGroupItems.size() + 1;
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        // The list pages belong to the group chosen when they were made, so a new choice makes
        // them anew; the highlights page stays.
        if (object instanceof TopicListFragment)
        {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
