/*
 * Tests the screen of saved topics against a local database, with the harness's site running or
 * stopped. Helpers store entries as a download does and read typed rows back out of a ListView,
 * skipping rows of other types. One test lists three saved topics, opens one with the site stopped
 * and deletes two in a multi-select. Another checks that topic pages load fifty at a time as the
 * list scrolls. A last test reads the second page of twenty stored entries through the request
 * class directly, without any activity.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenor.Harness;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.api.spicerequest.ArchiveEntryListSpiceRequest;
import com.melrenor.db.Entry;
import com.melrenor.db.Topic;
import com.melrenor.events.EntryListEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArchiveActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the harness with no data file; each test adds its own data.
        Harness.start();
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    /** Saves a topic's entries as the download does, each with its topic. */
    static void archive(int topicId, String title, int entries) {
        // Entry ids are topicId * 1000 + i, so topic 3's only entry is 3001 and topic 2's second
        // is 2002; the delete test checks these ids.
        for (int i = 1; i <= entries; i++) {
            EntryListItem item = new EntryListItem(String.valueOf(topicId * 1000 + i), String.valueOf(i),
                    "giri " + i, "yazar", "01.01.2015", "yazar", null, false);
            // Each entry carries its topic's id, title and path; the first test saves no Topic
            // directly and still expects these titles in the archive list.
            item.setTopicInfo(String.valueOf(topicId), title, "/baslik--" + topicId);
            item.setFavoriteCount("0");
            new Entry(item).save();
        }
    }

    /** The rows a list shows of the given type, without its loading footer. */
    static <T> List<T> rows(ListView list, Class<T> type) {
        List<T> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The null check sits in the loop condition, so a list with no adapter yet gives an empty
        // result rather than throwing while waitFor polls.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // isInstance filters out the loading footer and any other row type.
            if (type.isInstance(adapter.getItem(i))) {
                rows.add(type.cast(adapter.getItem(i)));
            }
        }
        return rows;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (Topic topic : rows(list, Topic.class)) {
            names.add(topic.name);
        }
        return names;
    }

    ArchiveActivity openArchive() {
        // Going through the launcher's drawer yields the intent the app itself builds for the
        // archive screen.
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        Harness.clickDrawer(launcher, R.id.navArchive);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(ArchiveActivity.class, intent).setup().get();
    }

    @Test
    public void savedTopicsAreListedReadOfflineAndDeletedTogether() {
        archive(1, "çay saati", 3);
        archive(2, "yağmurlu günler", 2);
        archive(3, "kitap önerileri", 1);

        ArchiveActivity archive = openArchive();
        ListView list = (ListView) archive.findViewById(R.id.archiveTopicListView);
        // The list fills asynchronously, so the test waits for all three topics before checking
        // their order.
        waitFor(() -> names(list).size() == 3);
        // Topics appear in the order they were saved.
        assertEquals("[çay saati, yağmurlu günler, kitap önerileri]", names(list).toString());

        // read offline: the site is gone
        Harness.site.stop();
        // Row 0 is the first topic, which has three entries; it must be read from the database
        // because the site is down.
        list.performItemClick(null, 0, 0);
        Intent read = shadowOf(archive).getNextStartedActivity();
        EntryBrowseActivity browse = Robolectric.buildActivity(EntryBrowseActivity.class, read).setup().get();
        waitFor(() -> {
            ListView entries = (ListView) browse.findViewById(R.id.entryListView);
            return entries != null && rows(entries, EntryListItem.class).size() == 3;
        });
        ListView entries = (ListView) browse.findViewById(R.id.entryListView);
        assertEquals("giri 1", rows(entries, EntryListItem.class).get(0).body);

        // delete the first and the last together
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, 2, 2);
        // The delete action lives in the window's decor view, not in the activity's content view.
        assertTrue(archive.getWindow().getDecorView().findViewById(R.id.action_delete).performClick());
        waitFor(() -> names(list).size() == 1);
        assertEquals("yağmurlu günler", names(list).get(0));
        // Topic 1 and entry 3001 (topic 3's only entry) are gone; entry 2002 of the kept topic
        // remains.
        assertFalse(Topic.exists("1"));
        assertFalse(Entry.exists("3001"));
        assertTrue(Entry.exists("2002"));
    }

    @Test
    public void scrollingDownLoadsEachStoredPageOnce() {
        // 120 topics at fifty a page give pages of 50, 50 and 20.
        for (int i = 1; i <= 120; i++) {
            new Topic(String.valueOf(i), "başlık " + i, "/baslik--" + i).save();
        }
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        ListView list = (ListView) archive.findViewById(R.id.archiveTopicListView);

        waitFor(() -> names(list).size() == 50);
        // Selecting the last loaded row brings the next stored page.
        list.setSelection(49);
        waitFor(() -> names(list).size() == 100);
        list.setSelection(99);
        waitFor(() -> names(list).size() == 120);
        // Index 50 holding topic 51 shows that the second page follows the first with no gap and
        // no repeat.
        assertEquals("başlık 51", names(list).get(50));
        assertEquals("başlık 120", names(list).get(119));
        // getCount counts every row, footer included, so 120 means no loading row follows the last
        // page.
        assertEquals("no loading row after the last page", 120, list.getCount());
    }

    @Test
    public void savedEntriesAreReadTwentyToAPage() {
        archive(1, "çay saati", 40);
        // loadDataFromNetwork is called synchronously here and reads page 2 from the database.
        EntryListEvent second = new ArchiveEntryListSpiceRequest("1", "çay saati", 2).loadDataFromNetwork();
        // 40 entries at twenty a page fill exactly two pages, so pageCount is 2, not 3.
        assertEquals("no empty third page", 2, second.pageCount);
        assertEquals(20, second.results.size());
        // Page 2 starts at the 21st saved entry.
        assertEquals("giri 21", second.results.get(0).body);
    }
}
