/*
 * Tests writing an entry against the harness's site, logged in as one user on a topic started by
 * another. The compose screen is opened from the topic's menu, or built directly with a topic name
 * and URL in the intent. Sending finishes it with RESULT_OK, and the topic screen then opens the
 * new entry. Saving keeps a draft that the menu hands back later. Empty bodies and a session the
 * site has ended keep the screen open and add nothing to the topic.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.entries;
import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryComposeActivityTest {

    String topicUrl;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addUser("diger", "sifre");
        // The topic starts with one entry by another user, so a later count of 1 means nothing new
        // was posted.
        topicUrl = "https://eksisozluk.com/cay-saati--" + Harness.site.addTopic("çay saati", "diger", "demli olsun.");
        MelrenorApplication.getInstance().setCookie(Harness.site.login("yazar"));
        MelrenorApplication.setLoggedIn("yazar");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void anEntryWrittenFromTheTopicMenuShowsInTheTopic() {
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        // The returned record holds the intent started for a result, which later goes back to the
        // topic with the result.
        ShadowActivity.IntentForResult started = writeFromTheMenu(topic);
        EntryComposeActivity compose = Robolectric.buildActivity(EntryComposeActivity.class, started.intent).setup().get();
        body(compose).setText("ince belli bardakta.");
        shadowOf(compose).clickMenuItem(R.id.action_send);

        // Compose finishes itself only after the send completes, so the test waits on isFinishing.
        waitFor(compose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
        // The result is handed back to the topic, which then starts a screen for the new entry.
        shadowOf(topic).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(compose).getResultIntent());
        Intent shown = shadowOf(topic).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(EntryBrowseActivity.class, shown).setup().get();
        waitFor(() -> !entries(entry).isEmpty());
        // The body is compared through bodySpannable, the entry's rendered text.
        assertEquals("ince belli bardakta.", entries(entry).get(0).bodySpannable.toString());
        assertEquals("yazar", entries(entry).get(0).author);
    }

    @Test
    public void theFirstEntryOfANewTitleStartsItsTopic() {
        // as a (bkz: demlik) link opens a title that has no topic yet
        EntryBrowseActivity title = Robolectric.buildActivity(EntryBrowseActivity.class, new Intent()
                .putExtra("entryListUrl", "https://eksisozluk.com/?q=demlik").putExtra("entryListName", "demlik"))
                .setup().get();
        // The menu is used only once this activity's show-all URL has been set.
        waitFor(() -> EntryBrowseActivity.getShowAllUrl(title) != null);
        EntryComposeActivity compose = Robolectric.buildActivity(EntryComposeActivity.class,
                writeFromTheMenu(title).intent).setup().get();
        body(compose).setText("çaydanlığın üstünde durur.");
        shadowOf(compose).clickMenuItem(R.id.action_send);

        waitFor(compose::isFinishing);
        // The result intent names the new entry by a URL containing /entry/.
        String entryUrl = shadowOf(compose).getResultIntent().getStringExtra("entryUrl");
        assertTrue(String.valueOf(entryUrl), entryUrl != null && entryUrl.contains("/entry/"));
    }

    @Test
    public void theEditorsInsertsWrapTheSelection() {
        EntryComposeActivity compose = Robolectric.buildActivity(EntryComposeActivity.class, new Intent()
                .putExtra("topicName", "çay saati").putExtra("topicUrl", topicUrl)).setup().get();
        EditText body = body(compose);
        // Buttons and expected markup are paired by index.
        int[] buttons = {R.id.butBkz, R.id.butGBkz, R.id.butABkz, R.id.butHttp, R.id.butSpoiler};
        String[] wrapped = {"(bkz: çay)", "`çay`", "`:çay`", "[http://çay]", "--- `spoiler` ---\nçay\n--- `spoiler` ---"};
        for (int i = 0; i < buttons.length; i++) {
            body.setText("bir çay");
            // selected backwards: the range is the same
            body.setSelection(7, 4);
            compose.findViewById(buttons[i]).performClick();
            // Only the selected "çay" (characters 4 to 7) is wrapped; "bir " stays in front.
            assertEquals("bir " + wrapped[i], body.getText().toString());
        }
        // nothing selected: the markup goes in at the cursor
        body.setText("bir ");
        body.setSelection(4);
        compose.findViewById(R.id.butBkz).performClick();
        // With no selection, an empty bkz goes in at the cursor.
        assertEquals("bir (bkz: )", body.getText().toString());
    }

    @Test
    public void aSavedDraftComesBackThroughTheTopicMenu() {
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        EntryComposeActivity compose = Robolectric.buildActivity(EntryComposeActivity.class,
                writeFromTheMenu(topic).intent).setup().get();
        body(compose).setText("yarım\nkaldı");
        // Saving finishes with RESULT_CANCELED, so the topic does not treat the draft as a posted
        // entry.
        shadowOf(compose).clickMenuItem(R.id.action_save);
        waitFor(compose::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(compose).getResultCode());

        EntryBrowseActivity again = Harness.openTopic(topicUrl);
        Intent intent = writeFromTheMenu(again).intent;
        // The menu passes the saved text in the draft extra, newline included.
        assertEquals("yarım\nkaldı", intent.getStringExtra("draft"));
        EntryComposeActivity resumed = Robolectric.buildActivity(EntryComposeActivity.class, intent).setup().get();
        assertEquals("yarım\nkaldı", body(resumed).getText().toString());
    }

    @Test
    public void anEmptyBodyIsNeitherSentNorSaved() {
        EntryComposeActivity compose = Robolectric.buildActivity(EntryComposeActivity.class, new Intent()
                .putExtra("topicName", "çay saati").putExtra("topicUrl", topicUrl)).setup().get();
        // Both send and save are tapped on an empty body, and the screen stays open.
        shadowOf(compose).clickMenuItem(R.id.action_send);
        shadowOf(compose).clickMenuItem(R.id.action_save);
        // The topic still holds only the entry it started with.
        assertEquals(1, entries(Harness.openTopic(topicUrl)).size());
        assertFalse(compose.isFinishing());
    }

    @Test
    public void aSessionTheSiteEndedWritesNothing() {
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        ShadowActivity.IntentForResult started = writeFromTheMenu(topic);
        // the site forgets the session: the topic page offers no entry form, so no token
        MelrenorApplication.getInstance().setCookie("session=ended");
        EntryComposeActivity compose = Robolectric.buildActivity(EntryComposeActivity.class, started.intent).setup().get();
        body(compose).setText("gitmez.");
        shadowOf(compose).clickMenuItem(R.id.action_send);

        // the entry stays on the screen to be sent again, and the user is told
        waitFor(() -> "EntryCompose failure".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(compose.isFinishing());
        assertEquals("gitmez.", body(compose).getText().toString());
        assertEquals(1, entries(Harness.openTopic(topicUrl)).size());
    }

    /** Opens the topic's menu from the title button and taps write. */
    static ShadowActivity.IntentForResult writeFromTheMenu(EntryBrowseActivity topic) {
        topic.getSupportActionBar().getCustomView().performClick();
        Harness.tapSheet(topic, "entryMenuDialog", R.id.action_write);
        // The intent is consumed, so each call returns the one the latest menu tap started.
        return shadowOf(topic).getNextStartedActivityForResult();
    }

    static EditText body(Activity compose) {
        return (EditText) compose.findViewById(R.id.editBody);
    }
}
