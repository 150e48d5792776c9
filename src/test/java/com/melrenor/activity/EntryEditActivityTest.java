/*
 * Robolectric tests of editing an entry, run against the harness site. setUp starts the harness
 * with one user who owns one topic whose first entry holds a line break, then logs that user in by
 * giving the application the site's session cookie and the nick. The tests reach the editor from
 * the topic's entry menu through editFromTheMenu, or build it directly with intent extras.
 * Robolectric does not launch started activities, so each test builds the started screen itself
 * from the recorded intent and hands results back by hand. body reads the editor's text field.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.entries;
import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

@RunWith(RobolectricTestRunner.class)
public class EntryEditActivityTest {

    String topicUrl;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        // addTopic returns the new topic's id, and the URL is the slug followed by that id, which
        // Harness.openTopic later opens.
        topicUrl = "https://eksisozluk.com/cay-saati--" + Harness.site.addTopic("çay saati", "yazar", "demli\nolsun.");
        // Both the session cookie and the logged-in nick are set, so the app acts as the entry's
        // author, who may edit it.
        MelrenorApplication.getInstance().setCookie(Harness.site.login("yazar"));
        MelrenorApplication.setLoggedIn("yazar");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void anOwnEntryEditedFromItsMenuShowsTheChange() {
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        editFromTheMenu(topic);
        // The editor is started only after the edit page has been fetched in the background, so
        // the test polls until a for-result start is recorded; peek leaves it in place for the get
        // on the next line.
        waitFor(() -> shadowOf(topic).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(topic).getNextStartedActivityForResult();
        // setup runs the editor's lifecycle, so it reads the entry text from the intent it was
        // started with.
        EntryEditActivity edit = Robolectric.buildActivity(EntryEditActivity.class, started.intent).setup().get();
        // read back with its line break
        assertEquals("demli\nolsun.", body(edit).getText().toString());
        body(edit).setText("demli\nve taze olsun.");
        shadowOf(edit).clickMenuItem(R.id.action_send);

        // Sending runs in the background, and the editor finishes only once the site has answered.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result goes back to the topic under the intent it was started with, and the topic
        // answers by starting a new browse screen, which is built on the next line.
        shadowOf(topic).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Activity shown = Robolectric.buildActivity(EntryBrowseActivity.class, shadowOf(topic).getNextStartedActivity())
                .setup().get();
        waitFor(() -> !entries(shown).isEmpty());
        assertEquals("demli\nve taze olsun.", entries(shown).get(0).bodySpannable.toString());
    }

    @Test
    public void aSessionTheSiteEndedOpensNoEditor() {
        EntryBrowseActivity topic = Harness.openTopic(topicUrl);
        // the edit page sends a guest to the login page, which holds no edit form and no token
        MelrenorApplication.getInstance().setCookie("session=ended");
        editFromTheMenu(topic);
        // The progress dialog tagged entryProgressDialog stays up while the edit page is fetched,
        // so its removal means the answer came back and the null check below is not racing the
        // request.
        waitFor(() -> topic.getSupportFragmentManager().findFragmentByTag("entryProgressDialog") == null);
        assertNull(shadowOf(topic).getNextStartedActivityForResult());
    }

    @Test
    public void anEmptyEditIsNotSent() {
        // Built straight from the extras the editor reads, with no browse screen and no fetch of
        // the edit page.
        EntryEditActivity edit = Robolectric.buildActivity(EntryEditActivity.class, new Intent()
                .putExtra("topicName", "çay saati").putExtra("entryId", "1").putExtra("content", "demli")).setup().get();
        body(edit).setText("");
        shadowOf(edit).clickMenuItem(R.id.action_send);
        // The topic, read back from the site, still holds its first text, so the empty body was
        // never posted.
        assertEquals("demli\nolsun.", entries(Harness.openTopic(topicUrl)).get(0).bodySpannable.toString());
        assertFalse(edit.isFinishing());
    }

    /** Taps the first entry's menu button and edit in the menu. */
    static void editFromTheMenu(EntryBrowseActivity topic) {
        // Row 0 is the first entry; its menu button opens the sheet tagged entryActionMenuDialog,
        // where tapSheet taps the edit action.
        Harness.entryRow(topic, 0).findViewById(R.id.entryMenuButton).performClick();
        Harness.tapSheet(topic, "entryActionMenuDialog", R.id.action_edit);
    }

    static EditText body(Activity edit) {
        return (EditText) edit.findViewById(R.id.editBody);
    }
}
