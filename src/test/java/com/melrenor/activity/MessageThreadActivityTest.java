/*
 * Robolectric tests of the message thread screen: listing and replying, clearing the unread mark,
 * and a thread that "ben" is not part of. setUp has "yazar" and "ben" exchange three messages and
 * keeps the id that the last addMessage returns, which serves as the threadId extra. messages()
 * collects the adapter's MessageListItem items and is also used by MessageComposeActivityTest.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.MessageListItem;
import com.melrenor.api.spicerequest.UnreadMessageThreadsSpiceRequest;
import com.melrenor.object.MessageType;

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
public class MessageThreadActivityTest {

    int threadId;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("ben", "sifre");
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addMessage("yazar", "ben", "selam");
        Harness.site.addMessage("ben", "yazar", "naber");
        // The three messages between the same two users form a single thread, and this id opens
        // it.
        threadId = Harness.site.addMessage("yazar", "ben", "iyi,\nsen?");
        MelrenorApplication.getInstance().setCookie(Harness.site.login("ben"));
        MelrenorApplication.setLoggedIn("ben");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void threadFromTheBoxShowsItsMessagesAndTakesAReply() {
        Activity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        // The box lists one thread for the three messages.
        waitFor(() -> MessageBoxActivityTest.threads(box).size() == 1);
        MessageBoxActivityTest.row(box, 0).findViewById(R.id.messageContentTextView).performClick();
        Activity thread = Robolectric.buildActivity(MessageThreadActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();

        // the latest first, each with its side
        waitFor(() -> messages(thread).size() == 3);
        // bodySpannable keeps the line break of the last message, while plain body is enough for
        // the others.
        assertEquals("iyi,\nsen?", messages(thread).get(0).bodySpannable.toString());
        assertEquals(MessageType.INCOMING, messages(thread).get(0).type);
        assertEquals("naber", messages(thread).get(1).body);
        assertEquals(MessageType.OUTGOING, messages(thread).get(1).type);
        EditText reply = (EditText) thread.findViewById(R.id.messageBody);
        // The reply field is shown because "ben" is part of this thread.
        assertEquals(View.VISIBLE, reply.getVisibility());

        reply.setText("iyiyim");
        shadowOf(thread).clickMenuItem(R.id.action_send);
        // The sent reply comes first as an outgoing message, and the field is emptied after it is
        // sent.
        waitFor(() -> messages(thread).size() == 4);
        assertEquals("iyiyim", messages(thread).get(0).body);
        assertEquals(MessageType.OUTGOING, messages(thread).get(0).type);
        assertEquals("", reply.getText().toString());
    }

    @Test
    public void readingAThreadClearsItsUnreadMark() {
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        // Before the thread is read, the last message from "yazar" leaves one unread thread.
        assertEquals(1, Harness.request(box, new UnreadMessageThreadsSpiceRequest()).results.size());

        Activity thread = Robolectric.buildActivity(MessageThreadActivity.class,
                new Intent().putExtra("threadId", String.valueOf(threadId))).setup().get();
        waitFor(() -> messages(thread).size() == 3);
        // Once the messages are shown, the site reports no unread thread.
        assertTrue(Harness.request(box, new UnreadMessageThreadsSpiceRequest()).results.isEmpty());
    }

    @Test
    public void someoneElsesThreadShowsNothingAndOffersNoReply() {
        Harness.site.addUser("o", "sifre");
        // This thread is between "yazar" and "o", so "ben" may not read it.
        int other = Harness.site.addMessage("yazar", "o", "gizli");
        Activity thread = Robolectric.buildActivity(MessageThreadActivity.class,
                new Intent().putExtra("threadId", String.valueOf(other))).setup().get();
        // The reply field is hidden when the thread can't be shown, and the list stays empty.
        waitFor(() -> thread.findViewById(R.id.messageBody).getVisibility() == View.GONE);
        assertTrue(messages(thread).isEmpty());

        // opened without a thread there is nothing to send
        MessageThreadActivity none = Robolectric.buildActivity(MessageThreadActivity.class, new Intent()).setup().get();
        // With no thread id there is nothing to reply to, so the send leaves the screen open.
        shadowOf(none).clickMenuItem(R.id.action_send);
        assertFalse(none.isFinishing());
    }

    /** The messages the thread lists, in their order. */
    static List<MessageListItem> messages(Activity thread) {
        List<MessageListItem> items = new ArrayList<>();
        ListView list = (ListView) thread.findViewById(R.id.messageThreadListView);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MessageListItem) items.add((MessageListItem) adapter.getItem(i));
        }
        return items;
    }
}
