/*
 * Robolectric test of the message box: paging and pull to refresh. setUp logs in "ben" and has
 * eleven writers, yazar0 to yazar10, each send "ben" one message, in that order. threads()
 * collects the adapter's MessageBoxItem items. row() builds a row's view through the adapter,
 * which is also how the test reaches the last row to load the next page.
 */
package com.melrenor.activity;

import static com.melrenor.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenor.Harness;
import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.MessageBoxItem;
import com.melrenor.fragment.MessageBoxFragment;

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
public class MessageBoxActivityTest {

    @Before
    public void setUp() throws Exception {
        Harness.start();
        Harness.site.addUser("ben", "sifre");
        // eleven threads: one more than a page holds, the last one written to first
        for (int i = 0; i <= 10; i++) {
            Harness.site.addUser("yazar" + i, "sifre");
            Harness.site.addMessage("yazar" + i, "ben", "merhaba " + i);
        }
        MelrenorApplication.getInstance().setCookie(Harness.site.login("ben"));
        MelrenorApplication.setLoggedIn("ben");
    }

    @After
    public void tearDown() {
        Harness.stop();
    }

    @Test
    public void drawerOpensTheMessageBoxWhichPagesAndRefreshes() {
        TopicIndexActivity launcher = Robolectric.buildActivity(TopicIndexActivity.class).setup().get();
        Harness.clickDrawer(launcher, R.id.navMessage);
        FragmentActivity box = (FragmentActivity) Robolectric.buildActivity(MessageBoxActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        // The first page holds ten of the eleven threads.
        waitFor(() -> threads(box).size() == 10);
        View row = row(box, 0);
        assertEquals("yazar10", ((TextView) row.findViewById(R.id.messageTargetTextView)).getText().toString());
        // Each thread holds one message, so its count reads "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.messageCountTextView)).getText().toString());
        assertEquals("merhaba 10", ((TextView) row.findViewById(R.id.messageContentTextView)).getText().toString());

        // reaching the last row loads the second page
        row(box, 9);
        waitFor(() -> threads(box).size() == 11);
        // The second page holds the one remaining thread, yazar0's, which was written to first.
        assertEquals("yazar0", threads(box).get(10).target);
        assertEquals("no loading row after the last page", 0,
                ((ListView) box.findViewById(R.id.messageBoxListView)).getFooterViewsCount());

        // a pull to refresh starts again from the first page, which now leads with the new answer
        Harness.site.addMessage("yazar0", "ben", "yine ben");
        ((MessageBoxFragment) box.getSupportFragmentManager().findFragmentByTag("messagebox_container")).onRefresh();
        // After the refresh only the first page of ten is listed again, now led by yazar0.
        waitFor(() -> threads(box).size() == 10 && "yazar0".equals(threads(box).get(0).target));
        // The thread now counts two messages, and its content shows the latest one.
        assertEquals("2", threads(box).get(0).count);
        assertEquals("yine ben", threads(box).get(0).content);
    }

    /** The threads the box lists, in their order. */
    static List<MessageBoxItem> threads(Activity box) {
        List<MessageBoxItem> items = new ArrayList<>();
        ListView list = (ListView) box.findViewById(R.id.messageBoxListView);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MessageBoxItem) items.add((MessageBoxItem) adapter.getItem(i));
        }
        return items;
    }

    /** The row the list shows for a thread. */
    static View row(Activity box, int position) {
        ListView list = (ListView) box.findViewById(R.id.messageBoxListView);
        return list.getAdapter().getView(position, null, list);
    }
}
