/*
 * Tests the receiver behind the new-entry and message notifications. It is reached through the
 * launcher's periodic alarm, called directly with the periodic action, and sent the unlock
 * broadcast. setUp signs in as yazar with a session cookie from the harness site and adds a second
 * user, okur, to write entries and messages. settings writes the three preferences the receiver
 * and launcher read, and text reads a posted notification's title or text back by id.
 */
package com.melrenor.broadcast;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.activity.TopicIndexActivity;
import com.melrenor.api.spicerequest.WatchTopicSpiceRequest;
import com.melrenor.constant.MelrenorConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SchedulerEventReceiverTest {

    Context app;
    ShadowAlarmManager alarms;
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("yazar", "sifre");
        Harness.site.addUser("okur", "sifre");
        // Both the cookie and the signed-in name are set: the requests need the session, and the
        // last test shows nothing runs without the name.
        MelrenorApplication.getInstance().setCookie(Harness.site.login("yazar"));
        MelrenorApplication.setLoggedIn("yazar");
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    static void settings(String type, boolean events, boolean messages) {
        // commit writes synchronously, so the receiver or launcher built right after reads the new
        // values.
        MelrenorApplication.getSharedPreferences().edit().putString("notifyTypePref", type)
                .putBoolean("notifyEventsPref", events).putBoolean("notifyMessagesPref", messages).commit();
    }

    String text(int id, String key) {
        Notification notification = shadowOf(notifications).getNotification(id);
        // Null when nothing is posted under the id, which lets waitFor poll for a notification and
        // assertNull check that none came.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void alarmAsksTheSiteAndNotifiesNewEntriesAndMessages() {
        int topic = Harness.site.addTopic("çay saati", "okur", "demli olsun.");
        settings("1", true, true);
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        // Watching the topic is what makes okur's later entry count as new for yazar.
        assertTrue(Harness.request(launcher, new WatchTopicSpiceRequest(String.valueOf(topic), true)));
        Harness.site.addEntry(topic, "okur", "ince belli bardakta.");
        Harness.site.addMessage("okur", "yazar", "akşama çay?");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // No period was set, so the launcher schedules a wake-up alarm every 10 minutes: 600,000
        // ms.
        assertEquals(10 * 60 * 1000, alarm.interval);
        // Firing sends the alarm's pending intent, so the receiver asks the site and posts both
        // notifications.
        alarms.fireAlarm(alarm);
        waitFor(() -> text(8975, Notification.EXTRA_TITLE) != null && text(8974, Notification.EXTRA_TITLE) != null);
        assertEquals("1 başlıkta yeni entry", text(8975, Notification.EXTRA_TITLE));
        assertEquals("çay saati 1 yeni entry", text(8975, Notification.EXTRA_TEXT));
        assertEquals("1 yeni mesaj", text(8974, Notification.EXTRA_TITLE));
        assertEquals("okur akşama çay?", text(8974, Notification.EXTRA_TEXT));

        // turned off, the alarm goes at the launcher's next start
        settings("1", false, false);
        // With both kinds off, the launcher's start cancels the alarm.
        Robolectric.buildActivity(TopicIndexActivity.class).setup();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void receiverAsksOnlyForWhatIsCheckedAndThenStops() {
        int topic = Harness.site.addTopic("çay saati", "okur", "demli olsun.");
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        assertTrue(Harness.request(launcher, new WatchTopicSpiceRequest(String.valueOf(topic), true)));
        Harness.site.addEntry(topic, "okur", "ince belli bardakta.");
        Harness.site.addMessage("okur", "yazar", "akşama çay?");
        settings("1", false, true);

        SchedulerEventReceiver receiver = new SchedulerEventReceiver();
        receiver.onReceive(app, new Intent(MelrenorConstants.INTENT_ACTION_PERIODIC));
        // Waits until the receiver has stopped its request manager, after which no notification is
        // left to come; the entry one is then checked to be absent, since events are off.
        waitFor(() -> !SchedulerEventReceiver.getSpiceManager(receiver).isStarted());
        assertEquals("1 yeni mesaj", text(8974, Notification.EXTRA_TITLE));
        assertNull(text(8975, Notification.EXTRA_TITLE));
    }

    @Test
    public void receiverLeavesGuestsAndUnlocksOfTheOtherTypeAlone() {
        Harness.site.addMessage("okur", "yazar", "akşama çay?");
        settings("1", false, true);
        SchedulerEventReceiver unlock = new SchedulerEventReceiver();
        // Type "1" is the periodic type, so an unlock starts nothing.
        unlock.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertFalse(SchedulerEventReceiver.getSpiceManager(unlock).isStarted());

        settings("0", false, true);
        // Signed out, even the unlock type starts nothing.
        MelrenorApplication.setLoggedIn("");
        SchedulerEventReceiver guest = new SchedulerEventReceiver();
        guest.onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertFalse(SchedulerEventReceiver.getSpiceManager(guest).isStarted());

        // the unlock type, signed in: the manifest's filter brings the unlock to the receiver
        MelrenorApplication.setLoggedIn("yazar");
        // Sent through the system rather than onReceive, so the receiver declared for the unlock
        // action gets it; only the message notification is awaited, as events are off.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        waitFor(() -> text(8974, Notification.EXTRA_TITLE) != null);
    }
}
