/*
 * Robolectric tests of writing a message: to an entry's author, a send the site refuses, and empty
 * sends or sends with no recipient. setUp logs in "ben" and adds a topic written by "yazar". The
 * first test follows the sent message into the box and then into its thread, using the helpers of
 * MessageBoxActivityTest and MessageThreadActivityTest. The other tests build the compose screen
 * directly from intent extras.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.actions.EntryActions;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.api.spicerequest.MessageThreadsSpiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageComposeActivityTest {

    int topicId;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("ben", "sifre");
        Harness.site.addUser("yazar", "sifre");
        topicId = Harness.site.addTopic("kedi", "yazar", "miyav.");
        MelrenorApplication.getInstance().setCookie(Harness.site.login("ben"));
        MelrenorApplication.setLoggedIn("ben");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void messageToAnEntrysAuthorShowsInTheirThread() {
        EntryBrowseActivity entries = Harness.openTopic("https://eksisozluk.com/kedi--" + topicId);
        EntryListItem entry = Harness.entries(entries).get(0);
        // EntryActions.message starts the compose screen aimed at the entry's author, which
        // Robolectric only records.
        EntryActions.message(entries, entry);

        Activity compose = Robolectric.buildActivity(MessageComposeActivity.class,
                shadowOf(entries).getNextStartedActivity()).setup().get();
        // The recipient's nick is shown in topicNameTextView.
        assertEquals("yazar", ((TextView) compose.findViewById(R.id.topicNameTextView)).getText().toString());
        EditText body = (EditText) compose.findViewById(R.id.editBody);
        // the message starts with a reference to the entry
        assertEquals("#" + entry.id + "\n", body.getText().toString());
        body.append("güzel");
        shadowOf(compose).clickMenuItem(R.id.action_send);
        // The screen finishes only once the site has accepted the message.
        waitFor(compose::isFinishing);

        // A box built with no intent reads the threads of "ben", where this message forms the only
        // one.
        Activity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        waitFor(() -> MessageBoxActivityTest.threads(box).size() == 1);
        MessageBoxActivityTest.row(box, 0).findViewById(R.id.messageContentTextView).performClick();
        Activity thread = Robolectric.buildActivity(MessageThreadActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        waitFor(() -> MessageThreadActivityTest.messages(thread).size() == 1);
        // The thread shows the whole text, with the reference, the line break and the typed words.
        assertEquals("#" + entry.id + "\ngüzel", MessageThreadActivityTest.messages(thread).get(0).bodySpannable.toString());
    }

    /** A message the site refuses, here for the token of an ended session, stays to be sent again. */
    @Test
    public void refusedMessageStaysAndTheUserIsTold() {
        // "eski" is a request token that the site does not accept.
        Intent intent = new Intent().putExtra("targetName", "yazar").putExtra("requestToken", "eski");
        MessageComposeActivity compose = Robolectric.buildActivity(MessageComposeActivity.class, intent).setup().get();
        ((EditText) compose.findViewById(R.id.editBody)).setText("selam");
        shadowOf(compose).clickMenuItem(R.id.action_send);

        // A failed send is reported with this toast text, and it is polled because the send runs
        // in the background.
        waitFor(() -> "MessagePost failure".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(compose.isFinishing());
        // The typed text is still in the field, ready to be sent again.
        assertEquals("selam", ((EditText) compose.findViewById(R.id.editBody)).getText().toString());
    }

    @Test
    public void emptyMessageIsNotSent() {
        // Recipient, entry and token are all given, so only the cleared body keeps the message
        // from being sent.
        Intent intent = new Intent().putExtra("targetName", "yazar").putExtra("entryId", "1")
                .putExtra("requestToken", "token");
        MessageComposeActivity compose = Robolectric.buildActivity(MessageComposeActivity.class, intent).setup().get();
        ((EditText) compose.findViewById(R.id.editBody)).setText("");
        shadowOf(compose).clickMenuItem(R.id.action_send);

        // a request made after any send has come back, and the screen is still open
        Harness.request(compose, new MessageThreadsSpiceRequest("/"));
        assertFalse(compose.isFinishing());

        // started without a recipient there is nothing to send
        MessageComposeActivity none = Robolectric.buildActivity(MessageComposeActivity.class, new Intent()).setup().get();
        shadowOf(none).clickMenuItem(R.id.action_send);
        assertFalse(none.isFinishing());
    }
}
