/*
 * Runs the launcher against the Harness site and checks that its topic lists fill in, load the
 * next page at the list end and reload on a pull. setUp seeds one user and one topic with two
 * entries. lists collects the list views that the channel pager's child pages hold. counts reduces
 * them to sorted row counts, so a test can wait for every page to settle whatever their order.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.melrenor.Harness;
import com.melrenor.api.object.TopicListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicIndexActivityTest {

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        // Two entry bodies, which is why this topic's row shows the count "2".
        Harness.site.addTopic("çay saati", "yazar", "demli olsun.", "ince belli bardakta.");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void launcherShowsTheTopicsOfTheDay() {
        TopicIndexActivity activity = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();

        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.topicListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && list.getAdapter().getItem(0) instanceof TopicListItem;
        });
        ListView list = (ListView) activity.findViewById(R.id.topicListView);
        TopicListItem first = (TopicListItem) list.getAdapter().getItem(0);
        assertEquals("çay saati", first.name);
        assertEquals("2", first.count);
        // The update check flag is set by the time the first list has loaded.
        assertTrue(TopicIndexActivity.getUpdateChecked(activity).get());
    }

    /**
     * Twelve topics make two pages in both the feed (page as a parameter) and today's channel (page
     * in the path), a channel without topics ends at once, and a pull on the refresh layout
     * reloads the first page.
     */
    @Test
    public void listEndLoadsTheNextPageAndPullRefreshes() throws Exception {
        // Eleven more plus the topic from setUp make twelve, two pages of ten.
        for (int i = 1; i <= 11; i++) {
            Harness.site.addTopic("konu " + i, "yazar", "bir.");
        }
        Harness.site.addChannel("spor", "/basliklar/kanal/spor", false);
        TopicIndexActivity activity = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();

        // ten topics and the loading row on the feed and today's page, nothing on the empty channel
        waitFor(() -> Arrays.asList(0, 11, 11).equals(counts(activity)));
        List<ListView> paged = new ArrayList<>();
        for (ListView list : lists(activity)) {
            // The empty channel has no next page, so it is left out of the scrolling.
            if (list.getAdapter().getCount() == 0) continue;
            // Scrolling far past the end reaches the last row, which asks for the next page; 12
            // rows means all twelve topics and no loading row, so row 11 is a topic.
            list.scrollListBy(10000);
            waitFor(() -> list.getAdapter().getCount() == 12);
            assertTrue(list.getAdapter().getItem(11) instanceof TopicListItem);
            paged.add(list);
        }

        // Three entries, so the reload shows a new first topic the test can recognise.
        Harness.site.addTopic("yeni konu", "yazar", "bir.", "iki.", "üç.");
        ListView list = paged.get(0);
        list.scrollListBy(-10000);
        // what the refresh layout calls at the end of a pull
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();

        waitFor(() -> "yeni konu".equals(((TopicListItem) list.getAdapter().getItem(0)).name));
        // After the reload only the first page is back: ten topics plus the loading row, 11 rows.
        assertEquals(11, list.getAdapter().getCount());
    }

    /** The topic lists of the channel pager. */
    static List<ListView> lists(TopicIndexActivity activity) {
        List<ListView> lists = new ArrayList<>();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Only the pages the pager has created as children are seen; children without the topic
        // list view are skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(R.id.topicListView);
            if (list != null) lists.add((ListView) list);
        }
        return lists;
    }

    /** The lists' row counts, in ascending order. */
    static List<Integer> counts(TopicIndexActivity activity) {
        List<Integer> counts = new ArrayList<>();
        for (ListView list : lists(activity)) {
            // A list without an adapter yet counts as -1, so a page still setting up never matches
            // the 0 of an empty channel.
            counts.add(list.getAdapter() == null ? -1 : list.getAdapter().getCount());
        }
        Collections.sort(counts);
        return counts;
    }
}
