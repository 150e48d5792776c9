/*
 * Robolectric tests for the per-entry menu sheet on a topic screen, run against Harness's fake
 * site. setUp registers two users, a topic by diger, and one entry from each user; the tests
 * expect diger's entry at row 0 and yazar's own entry at row 1. Each test opens the topic, taps a
 * row's menu button through openMenu, and then taps an item through Harness.tapSheet. It then
 * checks the site's stored state, the row's views or the intent that was started. Harness.start
 * runs before any site call and Harness.stop after every test.
 */
package com.melrenor.fragment;

import static com.melrenor.Harness.entries;
import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.activity.IdentityBrowseActivity;
import com.melrenor.activity.MessageComposeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryActionMenuDialogFragmentTest {

    /**
     * Tag the menu sheet is looked up by; tapSheet and sheetItems both need it to find the sheet.
     */
    static final String MENU = "entryActionMenuDialog";

    String topicUrl;
    /**
     * Site ids returned by addEntry: othersEntry belongs to diger, ownEntry to yazar, the user
     * login() signs in as.
     */
    int othersEntry, ownEntry;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addUser("diger", "sifre");
        int topicId = Harness.site.addTopic("çay saati", "diger");
        othersEntry = Harness.site.addEntry(topicId, "diger", "demli olsun.");
        ownEntry = Harness.site.addEntry(topicId, "yazar", "şekersiz.");
        // Address in the site's slug--id form; openTopic loads the topic from it.
        topicUrl = "https://eksisozluk.com/cay-saati--" + topicId;
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void theMenuFavouritesVotesDownAndDeletesAnOwnEntry() {
        login();
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        View row = openMenu(topic, 0);
        Harness.tapSheet(topic, MENU, R.id.action_favorite);
        // Waits for the row's star to turn selected, then opens the topic again so the favourite
        // is read back from the site rather than from the old view.
        waitFor(() -> row.findViewById(R.id.entryFavoriteImageView).isSelected());
        assertTrue(entries(Harness.openTopic(topicUrl)).get(0).isFavorite);

        openMenu(topic, 0);
        Harness.tapSheet(topic, MENU, R.id.action_vote_down);
        // The entry starts with no votes, so one down vote leaves its score at -1.
        waitFor(() -> Harness.site.score(othersEntry) == -1);

        openMenu(topic, 1);
        Harness.tapSheet(topic, MENU, R.id.action_delete);
        // Deleting yazar's own entry leaves one row, and the site keeps no score for it
        // afterwards.
        waitFor(() -> entries(topic).size() == 1);
        assertNull(Harness.site.score(ownEntry));
        // The screen stays open after a single entry is deleted.
        assertFalse(topic.isFinishing());
    }

    @Test
    public void messageShareAndTheAuthorOpenTheirScreens() {
        login();
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        openMenu(topic, 0);
        Harness.tapSheet(topic, MENU, R.id.action_message);
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // activities started after it.
        Intent message = shadowOf(topic).getNextStartedActivity();
        assertEquals(MessageComposeActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("diger", message.getStringExtra("targetName"));
        // the token of the page's message form goes along
        assertFalse(message.getStringExtra("requestToken").isEmpty());

        openMenu(topic, 0);
        Harness.tapSheet(topic, MENU, R.id.action_share);
        // Share starts a chooser, and the send intent is wrapped in its EXTRA_INTENT; the text
        // shared is the entry's own address, not the topic's.
        Intent chooser = shadowOf(topic).getNextStartedActivity();
        assertEquals("https://eksisozluk.com/entry/" + othersEntry,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the author name opens the profile without going through the menu.
        Harness.entryRow(topic, 0).findViewById(R.id.entryAuthorTextView).performClick();
        Intent profile = shadowOf(topic).getNextStartedActivity();
        assertEquals(IdentityBrowseActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("diger", profile.getStringExtra("suserName"));
    }

    @Test
    public void theMenuOffersWhatTheEntryAllows() {
        // No login yet, so a guest sees only share among the checked items.
        EntryBrowseActivity guest = Harness.openTopic(topicUrl);
        openMenu(guest, 0);
        List<Integer> items = Harness.sheetItems(guest, MENU);
        assertTrue(items.contains(R.id.action_share));
        for (int id : new int[]{R.id.action_favorite, R.id.action_vote_up, R.id.action_delete, R.id.action_edit,
                R.id.action_message}) {
            assertFalse(items.contains(id));
        }

        login();
        // The topic is opened again after login, and this screen's menus reflect the logged-in
        // user.
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        openMenu(topic, 0);
        items = Harness.sheetItems(topic, MENU);
        // On another user's entry, yazar may favourite, vote and message, but may not edit or
        // delete.
        assertTrue(items.contains(R.id.action_favorite) && items.contains(R.id.action_vote_up)
                && items.contains(R.id.action_vote_down) && items.contains(R.id.action_message));
        assertFalse(items.contains(R.id.action_delete) || items.contains(R.id.action_edit));

        // a tap closes the menu
        Harness.tapSheet(topic, MENU, R.id.action_share);
        // On yazar's own entry the offer flips: favourite, delete and edit, but no voting and no
        // messaging oneself.
        openMenu(topic, 1);
        items = Harness.sheetItems(topic, MENU);
        assertTrue(items.contains(R.id.action_favorite) && items.contains(R.id.action_delete)
                && items.contains(R.id.action_edit));
        assertFalse(items.contains(R.id.action_vote_up) || items.contains(R.id.action_vote_down)
                || items.contains(R.id.action_message));
    }

    /**
     * Sets the fake site's session cookie for requests and records yazar as the logged-in name;
     * the tests set both before opening a topic.
     */
    void login() {
        MelrenorApplication.getInstance().setCookie(Harness.site.login("yazar"));
        MelrenorApplication.setLoggedIn("yazar");
    }

    /** Taps the menu button of the entry's row; gives the row. */
    static View openMenu(EntryBrowseActivity topic, int index) {
        // Row index counts from the top of the topic's entry list.
        View row = Harness.entryRow(topic, index);
        row.findViewById(R.id.entryMenuButton).performClick();
        return row;
    }
}
