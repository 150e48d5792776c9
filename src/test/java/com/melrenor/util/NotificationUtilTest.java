/*
 * Posts a new-entry notification for five topics whose counts equal their numbers, then reads it
 * back through Robolectric's notification manager. The checks show that the title counts all five
 * topics, the expanded lines show only the first three, and the summary counts the two left out.
 */
package com.melrenor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.melrenor.api.object.TopicListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

    @Test
    public void newEntriesShowThreeTopicsAndCountTheRest() {
        Context app = RuntimeEnvironment.getApplication();
        List<TopicListItem> topics = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // Arguments are the name, the new-entry count as text, the site path and a false flag.
            topics.add(new TopicListItem("başlık " + i, String.valueOf(i), "/baslik--" + i + "?a=new", false));
        }
        NotificationUtil.notifyNewEntry(app, topics);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads back the notification posted under id 8975.
        Notification notification = shadowOf(manager).getNotification(8975);
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("5 başlıkta yeni entry", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(3, lines.length);
        // A line joins the topic name, its count and "yeni entry": "başlık 3" with count 3.
        assertEquals("başlık 3 3 yeni entry", lines[2].toString());
        // 5 topics - 3 shown lines = the "+2" in the summary.
        assertEquals("+2 daha", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
    }
}
