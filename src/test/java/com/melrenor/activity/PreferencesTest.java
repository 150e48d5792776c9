/*
 * Drives the settings screen under Robolectric, opened the way a user reaches it from the
 * launcher's drawer, and checks three of its effects. The first is archive export to a shared gzip
 * stream and import back through a chooser answer. The second is the periodic alarm the
 * notification settings shape, and the third is a restart of the launcher after a theme choice.
 * Each test starts the Harness first and stops it afterwards. openSettings opens the screen, tap
 * clicks one of its rows and choose builds on tap to pick a list setting's value.
 */
package com.melrenor.activity;

import static com.melrenor.activity.ArchiveActivityTest.archive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dropbox.chooser.android.DbxChooser;
import com.melrenor.Harness;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.api.spicerequest.ArchiveDeleteTopicSpiceRequest;
import com.melrenor.db.Entry;
import com.melrenor.db.Topic;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Application context, read only after Harness.start, used for the content resolver, the files
     * and cache directories, the package manager and system services.
     */
    Context app;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed assertion, so the next test starts from a stopped
        // harness.
        Harness.stop();
    }

    /**
     * Builds the screen from the very intent the drawer click started, so the settings activity
     * gets whatever the launcher put on it.
     */
    Preferences openSettings() {
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        Harness.clickDrawer(launcher, R.id.navSettings);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(Preferences.class, intent).setup().get();
    }

    /** Taps the setting's row in the settings list. */
    static void tap(Preferences settings, String key) {
        Preference preference = settings.findPreference(key);
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity: the adapter's items are the Preference objects themselves, so
            // this finds the row that findPreference returned.
            if (adapter.getItem(i) == preference) {
                // Going through the ListView's item click, and not calling the preference
                // directly, runs the same click path a touch on the row would.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A key that is not among the shown rows fails the test and names that key.
        throw new AssertionError("no setting " + key);
    }

    /**
     * Taps a list setting's row, then its choice at the index. The choice closes the list from
     * its window's next frame, which a dialog here never gets, so it is closed as that would.
     */
    static void choose(Preferences settings, String key, int index) {
        tap(settings, key);
        // The dialog tap just opened, since tap opens the choice list before this is read.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(index);
        choices.dismiss();
        // Runs the work the click and dismissal posted to the main thread before the caller checks
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exportedArchiveIsSharedAsGzipAndImportedBack() throws Exception {
        archive(1, "çay saati", 2);
        archive(2, "yağmurlu günler", 1);
        // an entry whose text holds the letters of the topic's key
        EntryListItem party = new EntryListItem("2002", "2", "partide buluşalım", "yazar", "01.01.2015", "yazar", null, false);
        party.setTopicInfo("2", "yağmurlu günler", "/baslik--2");
        party.setFavoriteCount("0");
        // Saved straight through Entry, so topic 2 holds this entry beside the one the archive
        // helper put there.
        new Entry(party).save();
        Preferences settings = openSettings();

        tap(settings, "exportArchivePref");
        // The export finishes later than the tap, so the test polls; peek leaves the recorded
        // intent in place for the getNext call below.
        Harness.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri exported = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's file provider, which is why it is read
        // through the content resolver rather than as a file path.
        assertEquals("com.melrenor.fileprovider", exported.getAuthority());
        byte[] gzip = IOUtils.toByteArray(app.getContentResolver().openInputStream(exported));
        // Decompresses and decodes as UTF-8 so that the Turkish letters in the names come through
        // intact.
        List<String> lines = IOUtils.readLines(new GZIPInputStream(new ByteArrayInputStream(gzip)), "UTF-8");
        // each topic is followed by its entries
        assertEquals(6, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("\"tid\":\"1\""));
        assertTrue(lines.get(2), lines.get(2).contains("\"eid\":\"1002\""));
        assertTrue(lines.get(3), lines.get(3).contains("\"tid\":\"2\""));
        // back from the share, the file is gone from the app
        shadowOf(settings).receiveResult(share, Activity.RESULT_OK, null);
        assertFalse(new File(app.getFilesDir(), "exports/melrenor2.gz").exists());

        // Both topics are deleted by calling the requests' work directly, so the import below has
        // to recreate everything.
        new ArchiveDeleteTopicSpiceRequest("1").loadDataFromNetwork();
        new ArchiveDeleteTopicSpiceRequest("2").loadDataFromNetwork();
        assertEquals(0, Topic.getCount());
        // an app that answers the chooser as the Dropbox app does, with the exported file
        File chosen = new File(app.getCacheDir(), "melrenor2.gz");
        FileUtils.writeByteArrayToFile(chosen, gzip);
        ResolveInfo dropbox = new ResolveInfo();
        dropbox.activityInfo = new ActivityInfo();
        dropbox.activityInfo.packageName = "com.dropbox.android";
        dropbox.activityInfo.name = "com.dropbox.android.Chooser";
        // Registers a handler for the chooser action so the package manager reports one; the
        // import tap then starts that chooser, as the action check below confirms.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DbxChooser.ACTION_CHOOSE), dropbox);
        tap(settings, "importArchivePref");
        Intent choose = shadowOf(settings).getNextStartedActivity();
        assertEquals(DbxChooser.ACTION_CHOOSE, choose.getAction());
        // Answers the chooser with a file URI to the copy of the exported bytes written into the
        // cache directory.
        shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        // The import runs in the background, so the test polls until the entry saved by hand
        // before the export is back.
        Harness.waitFor(() -> Entry.exists("2002"));
        // Topic 1's stored entry count comes back as 2 along with its entries.
        assertEquals(2, Topic.getById("1").entrycount);
        assertEquals("çay saati", Entry.getById("1002").topic.name);
        assertEquals("yağmurlu günler", Entry.getById("2001").topic.name);
        assertEquals("yağmurlu günler", Entry.getById("2002").topic.name);
    }

    @Test
    public void notificationSettingsShapeThePeriodicAlarm() {
        // The shadow records every alarm set through the system alarm service, so scheduled alarms
        // can be listed and peeked.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Preferences settings = openSettings();
        // With the default settings, opening the screen schedules nothing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Index 1 is the type that schedules a periodic alarm; index 0 is the unlock type, which
        // the end of this test shows leaves none.
        choose(settings, "notifyTypePref", 1);
        tap(settings, "notifyEventsPref");
        tap(settings, "notifyPeriodPref");
        AlertDialog period = ShadowAlertDialog.getLatestAlertDialog();
        // The period dialog holds its TimePicker as the first child of its custom frame.
        TimePicker picker = (TimePicker) ((ViewGroup) period.findViewById(android.R.id.custom)).getChildAt(0);
        picker.setCurrentHour(0);
        // 0 hours and 30 minutes give the interval checked below: 30 × 60 × 1000 = 1,800,000 ms.
        picker.setCurrentMinute(30);
        period.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Alarms are set when the launcher starts, so a fresh launcher is built after each change
        // before the alarms are checked.
        Robolectric.buildActivity(TopicIndexActivity.class).setup();
        assertEquals(30 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);

        // messages alone keep it
        tap(settings, "notifyEventsPref");
        tap(settings, "notifyMessagesPref");
        Robolectric.buildActivity(TopicIndexActivity.class).setup();
        // Events off but messages on still leaves exactly one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // on unlock there is no alarm
        choose(settings, "notifyTypePref", 0);
        Robolectric.buildActivity(TopicIndexActivity.class).setup();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void themeChoiceRestartsTheLauncherInThatTheme() {
        Preferences settings = openSettings();

        // Index 1 is the theme that the last assertion expects as AppThemeDark.
        choose(settings, "themePref", 1);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(TopicIndexActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("themeChange", false));
        // Masks to these two flags, so other flags on the restart intent do not fail the check.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, restart.getFlags() & flags);
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class, restart).setup().get();
        // Building the launcher from the restart intent is what applies the chosen theme, read
        // back from the shadow.
        assertEquals(R.style.AppThemeDark, (int) shadowOf(launcher).callGetThemeResId());
    }
}
