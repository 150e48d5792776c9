/*
 * Tests the statistics screen reached from the drawer. It has a highlights list of three groups
 * and a pager whose pages hold topic lists. setUp creates "tenha" with one entry and "kalabalık"
 * with three, both by yazar, so yazar has four entries. choose taps a group by its label once the
 * three groups have loaded. list finds a pager page by the name in its first row, so the checks
 * depend on what a page shows rather than on its position.
 */
package com.melrenor.fragment;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenor.Harness;
import com.melrenor.activity.TopicIndexActivity;
import com.melrenor.api.object.TopicListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsContentFragmentTest {

    /**
     * Id of "kalabalık", used to check the address the topic opens with.
     */
    int busy;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addTopic("tenha", "yazar", "bir.");
        busy = Harness.site.addTopic("kalabalık", "yazar", "bir.", "iki.", "üç.");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    /**
     * The highlights list the groups; each chosen group's lists follow it, whichever the pager
     * showed before, and a listed topic opens.
     */
    @Test
    public void chosenGroupListsItsTopicsAndOneOpens() {
        TopicIndexActivity activity = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        Harness.clickDrawer(activity, R.id.navStat);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        choose(activity, "yazarlar");
        // Waits both for the pager to move to page 1 and for a loaded list headed by yazar.
        waitFor(() -> pager.getCurrentItem() == 1 && list(pager, "yazar") != null);
        assertEquals("en çok entry giren yazarlar", pager.getAdapter().getPageTitle(1));
        // yazar's count is 1 + 3 = 4 entries.
        assertEquals("4", ((TopicListItem) list(pager, "yazar").getAdapter().getItem(0)).count);

        // The pager goes back to page 0 first, so the move to page 1 that follows is caused by the
        // new choice.
        pager.setCurrentItem(0);
        choose(activity, "başlıklar");
        waitFor(() -> pager.getCurrentItem() == 1 && list(pager, "kalabalık") != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The author list is no longer among the pager's pages once topics are chosen.
        assertNull(list(pager, "yazar"));
        ListView list = list(pager, "kalabalık");
        // "kalabalık" heads the list with its 3 entries, ahead of "tenha" with 1.
        assertEquals("3", ((TopicListItem) list.getAdapter().getItem(0)).count);

        list.performItemClick(null, 0, 0);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals("kalabalık", topic.getStringExtra("entryListName"));
        // The address uses the ASCII slug "kalabalik" of the title, followed by the topic id.
        assertEquals("https://eksisozluk.com/kalabalik--" + busy, topic.getStringExtra("entryListUrl"));
    }

    /** Taps a group on the highlights page. */
    static void choose(TopicIndexActivity activity, String group) {
        ListView groups = (ListView) activity.findViewById(R.id.statListView);
        // Items are compared with equals against the label, so the groups' adapter holds plain
        // strings; the wait makes sure all three have loaded.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            if (group.equals(groups.getAdapter().getItem(i))) {
                // Passes i as both position and id.
                groups.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no group carries the label.
        throw new AssertionError("no group " + group);
    }

    /** The list page of the pager whose first row has the given name. */
    static ListView list(ViewPager pager, String name) {
        // Only the pager's child views are searched, i.e. the pages it has created; if no page
        // shows the name, null is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.topicListView);
            // A page without a topic list, or whose list has no adapter yet, is skipped.
            ListAdapter adapter = list == null ? null : list.getAdapter();
            if (adapter != null && adapter.getCount() > 0 && adapter.getItem(0) instanceof TopicListItem
                    && name.equals(((TopicListItem) adapter.getItem(0)).name)) {
                return list;
            }
        }
        return null;
    }
}
