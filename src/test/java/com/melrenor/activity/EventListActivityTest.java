/*
 * Robolectric test of the events screen, which lists watched topics that have new entries, one
 * page at a time. setUp logs in "ben" and adds "yazar", who writes every topic. The test watches
 * topics through WatchTopicSpiceRequest run by Harness.request, adds new entries and opens the
 * screen from the launcher's drawer. It then pages through the list and taps a row to open a
 * browse screen on the new entries. topics() reads the list's adapter and keeps only its
 * TopicListItem items.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.api.spicerequest.WatchTopicSpiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("ben", "sifre");
        Harness.site.addUser("yazar", "sifre");
        MelrenorApplication.getInstance().setCookie(Harness.site.login("ben"));
        MelrenorApplication.setLoggedIn("ben");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void drawerOpensTrackedTopicsWithNewEntriesAndOneOpensItsTopic() {
        // The controller is kept so that the launcher can be paused once the drawer has started
        // the events screen.
        ActivityController<TopicIndexActivity> controller = Robolectric.buildActivity(TopicIndexActivity.class).setup();
        TopicIndexActivity launcher = controller.get();
        // eleven tracked topics that get a new entry, one more than a page holds, and a quiet one
        List<Integer> topics = new ArrayList<>();
        // i runs from 0 to 10 inclusive, so eleven topics are made, in order, each with one old
        // entry.
        for (int i = 0; i <= 10; i++) topics.add(Harness.site.addTopic("konu " + i, "yazar", "eski " + i));
        topics.add(Harness.site.addTopic("sessiz", "yazar", "eski"));
        for (int id : topics) {
            // Every one of the twelve topics, the quiet one included, must report a successful
            // watch before any new entry is added.
            assertTrue(Harness.request(launcher, new WatchTopicSpiceRequest(String.valueOf(id), true)));
        }
        // Only the eleven "konu" topics get a second entry; "sessiz" keeps just its first one.
        for (int i = 0; i <= 10; i++) Harness.site.addEntry(topics.get(i), "yazar", "yeni " + i);

        Harness.clickDrawer(launcher, R.id.navEvents);
        // the launcher goes to the background, and a tap in the next screen is that screen's alone
        controller.pause();
        Activity events = Robolectric.buildActivity(EventListActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The first page holds ten of the twelve watched topics.
        waitFor(() -> topics(events).size() == 10);
        assertEquals("konu 0", topics(events).get(0).name);
        // count is "1" because each topic got exactly one entry after it was watched.
        assertEquals("1", topics(events).get(0).count);

        // reaching the last row loads the second page, where the quiet topic comes last
        ListView list = (ListView) events.findViewById(R.id.topicListView);
        // Asking the adapter for row 9, the last row of the first page, is what starts the load of
        // the next page; the returned view is not used.
        list.getAdapter().getView(9, null, list);
        waitFor(() -> topics(events).size() == 12);
        // Row 10 is the eleventh topic with a new entry, so it is not marked empty, while the
        // quiet topic still comes back on the second page and is marked empty.
        assertFalse(topics(events).get(10).isEmpty);
        assertEquals("sessiz", topics(events).get(11).name);
        assertEquals("no loading row after the last page", 0, list.getFooterViewsCount());
        assertTrue(topics(events).get(11).isEmpty);

        // a tapped topic opens on its new entries
        list.performItemClick(null, 0, 0);
        EntryBrowseActivity topic = (EntryBrowseActivity) Robolectric.buildActivity(EntryBrowseActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        waitFor(() -> !Harness.entries(topic).isEmpty());
        List<EntryListItem> entries = Harness.entries(topic);
        // A single entry shows that the topic opened on its new entry alone, leaving out "eski 0".
        assertEquals(1, entries.size());
        assertEquals("yeni 0", entries.get(0).body);
    }

    /** The topics the event list shows, in their order. */
    static List<TopicListItem> topics(Activity events) {
        List<TopicListItem> items = new ArrayList<>();
        ListView list = (ListView) events.findViewById(R.id.topicListView);
        // The null checks let waitFor poll this helper before the list or its adapter exists, and
        // an empty list is returned then.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof TopicListItem) items.add((TopicListItem) adapter.getItem(i));
        }
        return items;
    }
}
