/*
 * Checks that watching a topic from its entry menu makes it show among the events once someone
 * adds an entry to it. As yazar, the test opens a topic written by diger and taps watch in the
 * menu sheet. It checks the app's own flag, then polls the topic's page on the site until that
 * page reports the topic as watched. Only then is a new entry added and the event list opened; its
 * first topic row must name the topic and count one entry.
 */
package unnamed;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.activity.EventListActivity;
import com.melrenor.api.object.TopicListItem;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;

@RunWith(RobolectricTestRunner.class)
public class EntryBrowseMenuListenerTest {

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addUser("diger", "sifre");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void aWatchedTopicShowsAmongTheEvents() {
        int topicId = Harness.site.addTopic("çay saati", "diger", "demli olsun.");
        String topicUrl = "https://eksisozluk.com/cay-saati--" + topicId;
        String cookie = Harness.site.login("yazar");
        // The app's requests carry yazar's session cookie, and tracked reads the page with that
        // same cookie, so both sides see one user.
        MelrenorApplication.getInstance().setCookie(cookie);
        MelrenorApplication.setLoggedIn("yazar");

        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        // A tap on the action bar's custom view brings up the entry menu sheet that is tapped
        // next.
        topic.getSupportActionBar().getCustomView().performClick();
        Harness.tapSheet(topic, "entryMenuDialog", R.id.action_watch);
        assertTrue(EntryBrowseActivity.isTracked(topic));
        // The app's flag is set at once but the site learns of the watch later, so the page is
        // polled until it agrees.
        waitFor(() -> tracked(topicUrl, cookie));

        // The entry is added only after the site holds the watch, and it is the only one since
        // then, which is why the count expected below is "1".
        Harness.site.addEntry(topicId, "diger", "ince belli bardakta.");
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class).setup().get();
        // The event list fills in after setup returns; the wait holds until the first row is a
        // topic row.
        waitFor(() -> {
            ListAdapter adapter = ((ListView) events.findViewById(R.id.topicListView)).getAdapter();
            return adapter != null && adapter.getCount() > 0 && adapter.getItem(0) instanceof TopicListItem;
        });
        TopicListItem event = (TopicListItem) ((ListView) events.findViewById(R.id.topicListView)).getAdapter().getItem(0);
        assertEquals("çay saati", event.name);
        assertEquals("1", event.count);
    }

    /** What the topic's page tells the user about watching it. */
    static boolean tracked(String topicUrl, String cookie) {
        try {
            return Jsoup.connect(topicUrl).header("Cookie", cookie).get().getElementById("track-topic-link")
                    .attr("data-tracked").equals("1");
        } catch (IOException e) {
            // Wrapping the exception keeps tracked free of checked exceptions, so the lambdas can
            // call it.
            throw new UncheckedIOException(e);
        }
    }
}
