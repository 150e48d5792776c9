/*
 * Saves a whole topic for offline reading from the topic menu and then deletes the saved copy from
 * the same menu. The test reaches the topic as a user would. It waits for the launcher's list,
 * clicks the first row and builds the browse activity from the intent that click started. It waits
 * for the topic id before opening the menu, since the menu acts on the loaded topic. Completion
 * shows up as a notification under the topic's id, opening the archive screen.
 */
package com.melrenor.api.spicerequest;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Button;
import android.widget.ListView;

import com.melrenor.Harness;
import com.melrenor.activity.ArchiveActivity;
import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.activity.TopicIndexActivity;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.db.Entry;
import com.melrenor.db.Topic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTopicSpiceRequestTest {

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    /** The topic's title in the action bar, which opens the topic menu. */
    static Button menu(EntryBrowseActivity activity) {
        // The action bar's custom view is this Button, and clicking it opens the "entryMenuDialog"
        // sheet.
        return (Button) activity.getSupportActionBar().getCustomView();
    }

    @Test
    public void topicMenuSavesEveryPageAndThenOffersToDeleteIt() {
        // Twenty-five entry bodies make pages of 10, 10 and 5.
        String[] bodies = new String[25];
        for (int i = 0; i < bodies.length; i++) {
            bodies[i] = "giri " + (i + 1);
        }
        String id = String.valueOf(Harness.site.addTopic("uzun", "yazar", bodies));
        Context app = RuntimeEnvironment.getApplication();
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        ListView topics = (ListView) launcher.findViewById(R.id.topicListView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItem(0) instanceof TopicListItem);
        topics.performItemClick(null, 0, 0);
        EntryBrowseActivity browse = Robolectric.buildActivity(EntryBrowseActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        waitFor(() -> id.equals(EntryBrowseActivity.getTopicId(browse)));

        menu(browse).performClick();
        Harness.tapSheet(browse, "entryMenuDialog", R.id.action_save);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // three pages of ten, with a pause between pages
        waitFor(() -> {
            // The notification sits under the topic id as an int; only the text equal to
            // downloadComplete ends the wait, so earlier notifications under that id do not.
            Notification done = shadowOf(notifications).getNotification(Integer.parseInt(id));
            return done != null && app.getString(R.string.downloadComplete)
                    .equals(done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        });
        // Both the stored entries and the topic's own entry count reach 25.
        assertEquals(25, Entry.getCountForTopic(id));
        assertEquals(25, Topic.getById(id).entrycount);
        assertEquals("uzun", Topic.getById(id).name);
        Notification done = shadowOf(notifications).getNotification(Integer.parseInt(id));
        assertEquals("uzun", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(ArchiveActivity.class.getName(),
                shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());

        menu(browse).performClick();
        // Once the topic is saved, the menu no longer offers to save it.
        assertFalse(Harness.sheetItems(browse, "entryMenuDialog").contains(R.id.action_save));
        Harness.tapSheet(browse, "entryMenuDialog", R.id.action_db_delete);
        // Deletion runs in the background; once the topic is gone, its entries are checked to be
        // gone too.
        waitFor(() -> !Topic.exists(id));
        assertEquals(0, Entry.getCountForTopic(id));
    }
}
