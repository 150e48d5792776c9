/*
 * Robolectric tests of the profile screen: the user's own profile opened from the drawer, and the
 * buddy and block check boxes on other users' profiles. setUp makes "ben" and "yazar" with one
 * topic each and logs in "ben". It also puts fresh maps into the static buddy and blocked maps of
 * MelrenorConstants, because static state outlives a test and the toggles are checked through
 * those maps. cardListing finds a card page in the pager by the name of its first topic, and text
 * reads a TextView's text, or null while the view is missing.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.util.DataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class IdentityBrowseActivityTest {

    int topicId;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("ben", "sifre");
        Harness.site.addUser("yazar", "sifre");
        // The id goes into the URL of yazar's topic, which the buddy test opens.
        topicId = Harness.site.addTopic("kedi", "yazar", "miyav.");
        // This single topic of "ben" gives the own profile its one entry and the latest entries
        // card its one listing.
        Harness.site.addTopic("köpek", "ben", "hav.");
        MelrenorApplication.getInstance().setCookie(Harness.site.login("ben"));
        MelrenorApplication.setLoggedIn("ben");
        MelrenorConstants.suserBuddyMap = new HashMap<>();
        MelrenorConstants.suserBlockedMap = new HashMap<>();
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void drawerOpensTheOwnProfile() {
        ActivityController<TopicIndexActivity> controller = Robolectric.buildActivity(TopicIndexActivity.class).setup();
        TopicIndexActivity launcher = controller.get();
        Harness.clickDrawer(launcher, R.id.navUser);
        // the launcher goes to the background, and a tap in the next screen is that screen's alone
        controller.pause();
        Activity profile = Robolectric.buildActivity(IdentityBrowseActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        waitFor(() -> "ben".equals(text(profile, R.id.textNick)));
        // The stat line must begin with "1 entry" for the single topic of "ben"; the message shows
        // the actual line on failure.
        assertTrue(text(profile, R.id.textStat), text(profile, R.id.textStat).startsWith("1 entry"));
        // the highlight, then one page for each of the three cards
        ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
        // Four pages: the highlight at index 0 and one page for each card, with the latest entries
        // card at index 1.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("son entry'leri", pager.getAdapter().getPageTitle(1));

        // the latest entries' card lists the topic, which opens when tapped
        waitFor(() -> cardListing(pager, "köpek") != null);
        cardListing(pager, "köpek").performItemClick(null, 0, 0);
        // The started intent names the topic to browse under entryListName.
        assertEquals("köpek", shadowOf(profile).getNextStartedActivity().getStringExtra("entryListName"));
    }

    @Test
    public void authorOfAnEntryBecomesABuddy() {
        EntryBrowseActivity entries = Harness.openTopic("https://eksisozluk.com/kedi--" + topicId);
        ListView list = (ListView) entries.findViewById(R.id.entryListView);
        // getView(0) builds the first entry's row, and a click on its author name starts that
        // author's profile.
        list.getAdapter().getView(0, null, list).findViewById(R.id.entryAuthorTextView).performClick();
        Intent intent = shadowOf(entries).getNextStartedActivity();
        // The intent is kept so the same profile can be opened a second time below.
        Activity profile = Robolectric.buildActivity(IdentityBrowseActivity.class, intent).setup().get();
        waitFor(() -> "yazar".equals(text(profile, R.id.textNick)));
        CheckBox buddy = (CheckBox) profile.findViewById(R.id.butBuddy);
        assertFalse(buddy.isChecked());

        buddy.performClick();
        // The click sends a request, and the map gains the nick only after the site's answer, so
        // the test waits on the map.
        waitFor(() -> MelrenorConstants.suserBuddyMap.containsKey("yazar"));
        assertTrue(buddy.isChecked());

        // the site keeps it: the profile opened again shows the buddy checked
        Activity again = Robolectric.buildActivity(IdentityBrowseActivity.class, intent).setup().get();
        waitFor(() -> "yazar".equals(text(again, R.id.textNick)));
        assertTrue(((CheckBox) again.findViewById(R.id.butBuddy)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.butBlock)).isChecked());
    }

    @Test
    public void blockGoesToItsOwnListWhichTheLauncherReadsAndASecondTapTakesItBack() {
        Harness.site.addUser("iki kelime", "sifre");
        // Opened directly with the nick in suserName, with no entry to start from.
        Activity profile = Robolectric.buildActivity(IdentityBrowseActivity.class,
                new Intent().putExtra("suserName", "iki kelime")).setup().get();
        waitFor(() -> "iki kelime".equals(text(profile, R.id.textNick)));
        CheckBox block = (CheckBox) profile.findViewById(R.id.butBlock);
        block.performClick();
        waitFor(() -> MelrenorConstants.suserBlockedMap.containsKey("iki kelime"));
        // A block goes only into the blocked map, never into the buddy map.
        assertFalse(MelrenorConstants.suserBuddyMap.containsKey("iki kelime"));

        // the launcher reads both lists from the site at its start, and stores them
        MelrenorConstants.suserBlockedMap = new HashMap<>();
        Robolectric.buildActivity(TopicIndexActivity.class).setup();
        waitFor(() -> MelrenorConstants.suserBlockedMap.containsKey("iki kelime"));
        assertTrue(MelrenorConstants.suserBuddyMap.isEmpty());
        // The launcher also stores the list, and DataUtil reads it back under the key "blocked".
        assertTrue(DataUtil.getSuserMap("blocked").containsKey("iki kelime"));

        // A second tap on the same check box unblocks, and the nick leaves the map once the site
        // answers.
        block.performClick();
        waitFor(() -> !MelrenorConstants.suserBlockedMap.containsKey("iki kelime"));
        assertFalse(block.isChecked());
    }

    /** The card page whose first topic has the name, or null. */
    static ListView cardListing(ViewGroup pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.topicListView);
            // Pages without a list, without an adapter or with an empty adapter are skipped, since
            // they have no first item to match.
            Object first = list == null || list.getAdapter() == null || list.getAdapter().isEmpty() ? null
                    : list.getAdapter().getItem(0);
            if (first instanceof TopicListItem && name.equals(((TopicListItem) first).name)) return list;
        }
        return null;
    }

    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
