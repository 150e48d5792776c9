/*
 * Runs the app from its launcher entry against site data loaded from a JSON file, under
 * Robolectric. It prints what the first screen shows once that screen's topic list holds topics.
 * It resolves the launcher activity from the package manager rather than naming a class, then
 * builds it through its full start-up. The test asserts nothing and only writes lines to standard
 * output. It stops the harness in a finally block whatever happens.
 */
package com.melrenor;

import static com.melrenor.Harness.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrenor.api.object.TopicListItem;
import com.melrenor.object.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the stand-in site on its data file, then the app as the launcher
 * starts it, under Robolectric as the host; prints what the first screen shows once its first
 * topic page has loaded. Surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The site data is loaded before any activity is built, so the activity's first topic
        // request finds it.
        Harness.start("stubs/site/data.json");
        try {
            // setPackage limits the query to this app's activities; get(0) takes the first match
            // and throws if none declares the launcher category.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            // Setting the class name makes the intent explicit, as the intent a launcher sends is.
            launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // asSubclass throws a ClassCastException at once if the resolved name is not an
            // Activity.
            Class<? extends Activity> clazz = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            ActionBarActivity activity = (ActionBarActivity) Robolectric.buildActivity(clazz, launcher).setup().get();

            // A count above zero alone could be met by a row of another type, so the wait also
            // needs row 0 to be a TopicListItem.
            waitFor(() -> {
                ListView list = (ListView) activity.findViewById(R.id.topicListView);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && list.getAdapter().getItem(0) instanceof TopicListItem;
            });

            ActionBar actionBar = activity.getSupportActionBar();
            System.out.println("== " + info.activityInfo.name);
            // Channel text is added only in list navigation mode, for example ", channel 0 of 4".
            System.out.println("action bar: " + actionBar.getTitle() + (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST
                    ? ", channel " + actionBar.getSelectedNavigationIndex() + " of " + actionBar.getNavigationItemCount() : ""));

            ExpandableListAdapter drawer = ((ExpandableListView) activity.findViewById(R.id.navigation_drawer)).getExpandableListAdapter();
            StringBuilder items = new StringBuilder();
            for (int group = 0; group < drawer.getGroupCount(); group++) {
                for (int child = 0; child < drawer.getChildrenCount(group); child++) {
                    // The separator goes in only once the builder has text, so three items print
                    // as "a | b | c" with no leading bar.
                    items.append(items.length() == 0 ? "" : " | ").append(((NavigationItem) drawer.getChild(group, child)).title);
                }
            }
            System.out.println("drawer: " + items);

            ListAdapter topics = ((ListView) activity.findViewById(R.id.topicListView)).getAdapter();
            // Rows of other types are skipped, such as a loading row.
            for (int i = 0; i < topics.getCount(); i++) {
                if (topics.getItem(i) instanceof TopicListItem) {
                    TopicListItem topic = (TopicListItem) topics.getItem(i);
                    System.out.println("  " + topic.name + " (" + topic.count + ")");
                }
            }
        } finally {
            // Stopping in finally runs even when the wait times out or a cast throws, so the
            // harness is stopped whenever this test ends.
            Harness.stop();
        }
    }
}
