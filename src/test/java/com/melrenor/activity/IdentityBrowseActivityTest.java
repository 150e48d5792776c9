package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.adapter.EntryListAdapter;
import com.melrenor.constant.MelrenorConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentityBrowseActivityTest {

    int topicId;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("ben", "sifre");
        Harness.site.addUser("yazar", "sifre");
        topicId = Harness.site.addTopic("kedi", "yazar", "miyav.");
        Harness.site.addTopic("köpek", "ben", "hav.");
        MelrenorApplication.getInstance().setCookie(Harness.site.login("ben"));
        MelrenorApplication.setLoggedIn("ben");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void drawerOpensTheOwnProfile() {
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        Harness.clickDrawer(launcher, R.id.navUser);

        Activity profile = Robolectric.buildActivity(IdentityBrowseActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        waitFor(() -> "ben".equals(text(profile, R.id.textNick)));
        assertTrue(text(profile, R.id.textStat), text(profile, R.id.textStat).startsWith("1 entry"));
        // the highlight, then one page for each of the three cards
        assertEquals(4, ((ViewPager) profile.findViewById(R.id.pager)).getAdapter().getCount());
        // no relation with oneself
        assertFalse(((CheckBox) profile.findViewById(R.id.butBuddy)).isChecked());
    }

    @Test
    public void authorOfAnEntryBecomesABuddy() {
        Activity entries = Robolectric.buildActivity(EntryBrowseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://eksisozluk.com/kedi--" + topicId))).setup().get();
        waitFor(() -> {
            ListView list = (ListView) entries.findViewById(R.id.entryListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = (ListView) entries.findViewById(R.id.entryListView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.entryAuthorTextView).performClick();

        Intent intent = shadowOf(entries).getNextStartedActivity();
        Activity profile = Robolectric.buildActivity(IdentityBrowseActivity.class, intent).setup().get();
        waitFor(() -> "yazar".equals(text(profile, R.id.textNick)));
        CheckBox buddy = (CheckBox) profile.findViewById(R.id.butBuddy);
        assertFalse(buddy.isChecked());

        buddy.performClick();
        waitFor(() -> MelrenorConstants.suserBuddyMap.containsKey("yazar"));
        assertTrue(buddy.isChecked());

        // the site keeps it: the profile opened again shows the buddy checked
        MelrenorConstants.suserBuddyMap.clear();
        Activity again = Robolectric.buildActivity(IdentityBrowseActivity.class, intent).setup().get();
        waitFor(() -> "yazar".equals(text(again, R.id.textNick)));
        assertTrue(((CheckBox) again.findViewById(R.id.butBuddy)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.butBlock)).isChecked());
    }

    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
