/*
 * Tests the two search paths of the topic index screen: the action-bar search box with its
 * suggestions, and the advanced search form reached from the drawer. setUp fills the fake site
 * with twelve topics by yazar titled "konu 01" to "konu 12" and one by okur titled "konuk". A
 * "konuk" query therefore matches exactly one topic, while "konu" by yazar gives twelve, more than
 * one page of results. The tests idle the main looper for UI work and use waitFor for results that
 * load in the background. Each test ends by clicking a result and reading the intent that opens
 * the topic.
 */
package com.melrenor.fragment;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SearchContentFragmentTest {

    /** Twelve topics by yazar, "konu 01" written first, and one by okur. */
    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addUser("okur", "sifre");
        for (int i = 1; i <= 12; i++) {
            // %02d pads the number, so sorting by title keeps numeric order: "konu 01" comes
            // before "konu 12", whereas unpadded "konu 10" would sort before "konu 2".
            Harness.site.addTopic(String.format("konu %02d", i), "yazar", "bir.");
        }
        Harness.site.addTopic("konuk", "okur", "iki.");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    /** A blank query asks nothing; a typed one shows titles, and a chosen title finds its topic. */
    @Test
    public void quickSearchSuggestsAndAChosenTitleIsFound() {
        // a user who has seen the drawer: it stays closed, so the action bar has the search box
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("navigation_drawer_learned", true).commit();
        // setup() takes the activity through create, start and resume, so its views and options
        // menu exist.
        TopicIndexActivity activity = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        // Runs work posted to the main thread, so the views the search box needs are in place
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = (SearchView) activity.findViewById(R.id.menuSearch);
        // Expands the search box so it accepts a query.
        searchView.setIconified(false);

        // A whitespace-only query is submitted (true), yet the container keeps the index content
        // and no suggestions are fetched.
        searchView.setQuery("  ", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.topicindex_container)
                instanceof TopicIndexContentFragment);
        assertEquals(0, searchView.getSuggestionsAdapter().getCount());

        // false types the query without submitting it, so only suggestions are requested.
        searchView.setQuery("konuk", false);
        // Of the titles, only "konuk" contains "konuk"; "konu 01" and the rest do not, so one
        // suggestion is expected.
        waitFor(() -> searchView.getSuggestionsAdapter().getCount() == 1);
        AutoCompleteTextView text = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Calls the listener directly with position 0, standing for a tap on the first suggestion;
        // it is given no parent or view.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.topicindex_container)
                instanceof SearchContentFragment);

        // The instanceof check waits past any row that is not a topic item, so the list holds real
        // results before they are read.
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.topicListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && list.getAdapter().getItem(0) instanceof TopicListItem;
        });
        ListView results = (ListView) activity.findViewById(R.id.topicListView);
        assertEquals("konuk", ((TopicListItem) results.getAdapter().getItem(0)).name);
        results.performItemClick(null, 0, 0);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals("konuk", topic.getStringExtra("entryListName"));
    }

    /** The form's author, date and sort order reach the results, which page at their end. */
    @Test
    public void advancedSearchKeepsTheChosenOrderAndPages() {
        TopicIndexActivity activity = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        // Opens the advanced search form from the navigation drawer.
        Harness.clickDrawer(activity, R.id.navSearch);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.editKeywords)).setText("konu");
        ((EditText) activity.findViewById(R.id.editAuthor)).setText("yazar");
        Button from = (Button) activity.findViewById(R.id.butWhenFrom);
        from.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The from button opened a date picker; its positive button accepts the date it starts on,
        // which the next check expects to be today.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button shows the chosen date in the ISO form that LocalDate.toString gives, such as
        // 2024-01-31.
        assertEquals(LocalDate.now().toString(), from.getText().toString());
        // by title, in SearchSortOrder's order
        ((Spinner) activity.findViewById(R.id.spnSortOrder)).setSelection(0);
        activity.findViewById(R.id.butSearch).performClick();

        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.topicListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && list.getAdapter().getItem(0) instanceof TopicListItem;
        });
        ListView results = (ListView) activity.findViewById(R.id.topicListView);
        // With sort position 0, the earliest title, "konu 01", comes first.
        assertEquals("konu 01", ((TopicListItem) results.getAdapter().getItem(0)).name);
        // ten results and the loading row, then all twelve
        assertEquals(11, results.getAdapter().getCount());
        // Scrolls far past the end so the loading row comes into view and the next page is
        // fetched.
        results.scrollListBy(10000);
        // 10 + 2 results make 12, and the loading row has gone, so the count is exactly 12.
        waitFor(() -> results.getAdapter().getCount() == 12);
        assertEquals("konu 12", ((TopicListItem) results.getAdapter().getItem(11)).name);

        // Position 11 is the last of the twelve results.
        results.performItemClick(null, 11, 0);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals("konu 12", topic.getStringExtra("entryListName"));
    }
}
