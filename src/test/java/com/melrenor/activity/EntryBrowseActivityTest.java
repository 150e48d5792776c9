/*
 * Tests the screen that shows a topic's entries in a ViewPager, against the harness's site. setUp
 * creates a topic of 25 entries whose pages start at entries 1, 11 and 21. Tests open the screen
 * from a tapped topic, a viewed link, a shared short link and an entry link. They move between
 * pages, use the find dialog's presets and an author search, and check the adapter's page handling
 * directly. Static helpers read the action-bar title button, the latest dialog and the entries
 * loaded on every pager page, which the tests poll through waitFor.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenor.Harness;
import com.foound.widget.AmazingAdapter;
import com.melrenor.MelrenorApplication;
import com.melrenor.adapter.EntryListAdapter;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.api.object.TopicListItem;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryBrowseActivityTest {

    /**
     * Topic URLs are this prefix followed by the site's topic id.
     */
    static final String TOPIC = "https://eksisozluk.com/cay-saati--";

    int topicId;
    /**
     * Ids are kept in creation order, so entryIds.get(14) is the 15th entry.
     */
    List<Integer> entryIds = new ArrayList<>();

    /** A topic of three pages: 23 entries by yazar, then 2 by okur. */
    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addUser("okur", "sifre");
        topicId = Harness.site.addTopic("çay saati", "yazar");
        for (int i = 1; i <= 25; i++) {
            // Entries 24 and 25 are by okur; the author search expects exactly these two.
            entryIds.add(Harness.site.addEntry(topicId, i <= 23 ? "yazar" : "okur", "demlik " + i));
        }
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void tappedTopicOpensAndGoesToLastChosenAndFirstPage() {
        // The launcher lists this setUp topic as its first row, which the tap below opens.
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        waitFor(() -> {
            ListView list = (ListView) launcher.findViewById(R.id.topicListView);
            return list.getAdapter() != null && list.getAdapter().getItem(0) instanceof TopicListItem;
        });
        ((ListView) launcher.findViewById(R.id.topicListView)).performItemClick(null, 0, 0);

        EntryBrowseActivity activity = Robolectric.buildActivity(EntryBrowseActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        Button indicator = (Button) activity.findViewById(R.id.butTargetPage);
        // Pages start at entries 1, 11 and 21, so 25 entries give "1 / 3".
        waitFor(() -> "1 / 3".equals(indicator.getText().toString()));
        assertEquals("çay saati", titleButton(activity).getText().toString());
        // each page of the pager loads its own page of entries
        waitFor(() -> ranks(activity).size() == 25);
        assertTrue(ranks(activity).containsAll(Arrays.asList("1", "11", "21", "25")));

        activity.findViewById(R.id.butPageLast).performClick();
        waitFor(() -> "3 / 3".equals(indicator.getText().toString()));
        // The last-page button is hidden while the last page is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.butPageLast).getVisibility());

        indicator.performClick();
        AlertDialog dialog = (AlertDialog) shownDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        // The picker opens on the current page, with the page count as its maximum.
        assertEquals(3, picker.getValue());
        assertEquals(3, picker.getMaxValue());
        picker.setValue(2);
        // The neutral button confirms the picked page.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> "2 / 3".equals(indicator.getText().toString()));

        activity.findViewById(R.id.butPageFirst).performClick();
        waitFor(() -> "1 / 3".equals(indicator.getText().toString()));
        // The first page is pager item 0.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void viewedLinkAndSharedShortLinkOpenTheirTopic() {
        EntryBrowseActivity viewed = Robolectric.buildActivity(EntryBrowseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(TOPIC + topicId))).setup().get();
        waitFor(() -> "çay saati".equals(titleButton(viewed).getText().toString()));
        waitFor(() -> ranks(viewed).contains("1"));

        // The short link is registered on the site; the shared text holds only that link, and the
        // activity must still reach the topic.
        Harness.site.addShortLink("http://bit.ly/cay", TOPIC + topicId);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://bit.ly/cay");
        EntryBrowseActivity shared = Robolectric.buildActivity(EntryBrowseActivity.class, share).setup().get();
        waitFor(() -> "çay saati".equals(titleButton(shared).getText().toString()));
        waitFor(() -> ranks(shared).contains("1"));
    }

    /** An entry's link shows that entry alone; show all turns to its page of the whole topic. */
    @Test
    public void entryLinkShowsAllOfItsTopicAtItsPage() {
        // Index 14 is the 15th entry, which falls on page 2 (entries 11 to 20).
        EntryBrowseActivity activity = Robolectric.buildActivity(EntryBrowseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://eksisozluk.com/entry/" + entryIds.get(14))))
                .setup().get();
        waitFor(() -> "çay saati".equals(titleButton(activity).getText().toString()));
        // A single entry is shown, with the page row hidden.
        assertEquals(Arrays.asList("15"), ranks(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.pageInfo).getVisibility());

        titleButton(activity).performClick();
        Harness.tapSheet(activity, "entryMenuDialog", R.id.action_showall);

        Button indicator = (Button) activity.findViewById(R.id.butTargetPage);
        // Show all opens the page that holds the linked entry, page 2 of 3.
        waitFor(() -> "2 / 3".equals(indicator.getText().toString()));
        waitFor(() -> ranks(activity).contains("11"));
        // Once the whole topic is shown, getShowAllUrl returns null.
        assertNull(EntryBrowseActivity.getShowAllUrl(activity));
    }

    /**
     * The find dialog's presets and its text each open a filtered view of the topic; "@nick"
     * finds an author's entries.
     */
    @Test
    public void findInTopicOpensPresetsAndAnAuthorsEntries() {
        // Both the site session cookie and the app's logged-in nick are set before the screen is
        // built.
        MelrenorApplication.getInstance().setCookie(Harness.site.login("okur"));
        MelrenorApplication.setLoggedIn("okur");
        EntryBrowseActivity activity = Robolectric.buildActivity(EntryBrowseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(TOPIC + topicId))).setup().get();
        waitFor(() -> "çay saati".equals(titleButton(activity).getText().toString()));

        titleButton(activity).performClick();
        Harness.tapSheet(activity, "entryMenuDialog", R.id.action_findInTopic);
        AlertDialog dialog = (AlertDialog) shownDialog();
        // Each preset button is paired by index with a query fragment its URL must contain.
        String[] expected = {"day=", "a=nice", "keywords=http", "a=buddy"};
        int[] buttons = {R.id.butToday, R.id.butNice, R.id.butLinks, R.id.butBuddyEntries};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass reads the one started by
            // its own button.
            String url = shadowOf(activity).getNextStartedActivity().getStringExtra("entryListUrl");
            assertTrue(url, url.startsWith(TOPIC + topicId + "?") && url.contains(expected[i]));
        }

        ((EditText) dialog.findViewById(R.id.editFindQuery)).setText("@okur");
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent found = shadowOf(activity).getNextStartedActivity();
        assertEquals("çay saati", found.getStringExtra("entryListName"));

        EntryBrowseActivity results = Robolectric.buildActivity(EntryBrowseActivity.class, found).setup().get();
        // Only entries 24 and 25 are by okur, so two rows are expected.
        waitFor(() -> shownEntries(results).size() == 2);
        for (EntryListItem entry : shownEntries(results)) {
            assertEquals("okur", entry.author);
        }
        // A filtered view has a non-empty show-all URL, unlike the plain topic view.
        assertFalse(EntryBrowseActivity.getShowAllUrl(results).isEmpty());
    }

    /** A page that loads again replaces its rows; the rows of the first page show no page header. */
    @Test
    public void aPageLoadedAgainReplacesItsRows() {
        // The adapter is tested without an activity, fed with real entries from the opened topic.
        List<EntryListItem> page = Harness.entries(Harness.openTopic(TOPIC + topicId));
        EntryListAdapter adapter = new EntryListAdapter(RuntimeEnvironment.getApplication(), null);
        // The first fill holds 5 + 5 rows; the refill below holds 3 + 2, and a count of 5 shows
        // old rows replaced rather than appended.
        adapter.init("sayfa 1", new ArrayList<>(page.subList(0, 5)));
        adapter.addAll("sayfa 2", new ArrayList<>(page.subList(5, 10)));

        adapter.init("sayfa 1", new ArrayList<>(page.subList(0, 3)));
        adapter.addAll("sayfa 2", new ArrayList<>(page.subList(3, 5)));
        assertEquals(5, adapter.getCount());
        // Position 2 is the last row of page 1, so it has no header; position 3 begins page 2 and
        // shows it.
        assertEquals(AmazingAdapter.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(2));
        assertEquals(AmazingAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(3));
    }

    static Button titleButton(EntryBrowseActivity activity) {
        // The topic title is the action bar's custom view, which is a Button.
        return (Button) activity.getSupportActionBar().getCustomView();
    }

    /** The dialog a dialog fragment shows once its transaction has run. */
    static Dialog shownDialog() {
        // A dialog fragment's transaction is posted to the main looper, so the dialog exists only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The entries shown on every loaded page of the pager. */
    static List<EntryListItem> shownEntries(EntryBrowseActivity activity) {
        List<EntryListItem> entries = new ArrayList<>();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Only pages that exist as pager children are read; a null pager gives an empty list.
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.entryListView);
            ListAdapter adapter = list == null ? null : list.getAdapter();
            for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
                if (adapter.getItem(j) instanceof EntryListItem) entries.add((EntryListItem) adapter.getItem(j));
            }
        }
        return entries;
    }

    /** The numbers of the entries shown. */
    static List<String> ranks(EntryBrowseActivity activity) {
        List<String> ranks = new ArrayList<>();
        // Ranks are kept as strings, in the order the pages and rows are visited.
        for (EntryListItem entry : shownEntries(activity)) ranks.add(entry.rank);
        return ranks;
    }
}
