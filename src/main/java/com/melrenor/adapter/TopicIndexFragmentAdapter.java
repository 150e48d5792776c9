/*
 * Supplies ViewPager pages for topic channels. Page 0 is a fixed feed list titled with the
 * topics_today string, and each later page lists topics from one channel's url. The channel list
 * comes from DataUtil at construction or through setActiveChannels, or is handed in through
 * setChannels. Each source sets pageCount to the channel count plus one, so position pos maps to
 * channels.get(pos - 1).
 */
package com.melrenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.ChannelItem;
import com.melrenor.fragment.TopicListFragment;
import com.melrenor.util.DataUtil;

import java.util.List;

import org.melrenor.R;

public class TopicIndexFragmentAdapter extends FragmentStatePagerAdapter
{

    private int pageCount = 1;
    private List<ChannelItem> channels;

    public TopicIndexFragmentAdapter(FragmentManager fm)
    {
        super(fm);

        setActiveChannels();
    }

    public void setActiveChannels()
    {
        channels = DataUtil.getActiveChannels();
        // One extra page for the fixed feed in front of the channels.
        pageCount = channels.size() + 1;
    }

    @Override
    public Fragment getItem(int pos)
    {
        Fragment fragment;

        // Both switch branches build the same feed page, so any position without a channel behind
        // it gets that page.
        if (channels.isEmpty() || pos <= 0)
        {
            switch (pos)
            {
                case 0:
                    fragment = TopicListFragment.newInstance("/index/feedrefresh");
                    break;
                default:
                    fragment = TopicListFragment.newInstance("/index/feedrefresh");
                    break;
            }
        } else
        {
            // Example: with channels [x, y], pos 1 uses x's url and pos 2 uses y's.
            fragment = TopicListFragment.newInstance(channels.get(pos - 1).url);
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

        // Titles mirror getItem: positions without a channel get the localized topics_today
        // string, read through the application context.
        if (channels.isEmpty() || pos <= 0)
        {
            switch (pos)
            {
                case 0:
                    title = MelrenorApplication.getContext().getString(R.string.topics_today);
                    break;
                default:
                    title = MelrenorApplication.getContext().getString(R.string.topics_today);
                    break;
            }
        } else
        {
            title = channels.get(pos - 1).name;
        }

        return title;
    }

    public void setChannels(List<ChannelItem> channels)
    {
        // A null list is ignored, keeping the current channels and count.
        if (channels == null) return;

        this.channels = channels;
        pageCount = channels.size() + 1;
    }

}
