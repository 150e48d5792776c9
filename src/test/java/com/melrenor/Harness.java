package com.melrenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.melrenor.api.EksiOfflineSpiceService;
import com.melrenor.api.EksiSpiceService;
import com.melrenor.object.NavigationItem;

import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import site.Site;

/**
 * What every job's test needs: the stand-in site, the two spice services bound as the app binds
 * them, and a way to wait on the main looper for results from the services' threads.
 */
public final class Harness {

    public static Site site;

    /** Starts an empty site with one channel, the topics of the day, and binds the services. */
    public static Site start() throws Exception {
        start(null);
        site.addChannel("bugün", "/basliklar/bugun", false);
        return site;
    }

    /** Starts the site on its data file, or empty for null, and binds the services. */
    public static Site start(String dataFile) throws Exception {
        site = Site.start(dataFile);
        bind(EksiSpiceService.class);
        bind(EksiOfflineSpiceService.class);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new FrameworkClassLoader());
        return site;
    }

    public static void stop() {
        if (site != null) {
            site.stop();
            site = null;
        }
    }

    static void bind(Class<? extends Service> clazz) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(clazz).create().get();
        Intent intent = new Intent(app, clazz);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, clazz), service.onBind(intent));
    }

    /**
     * appcompat wraps an activity's Resources in one made with the old public constructor, whose
     * class loader is the system one. On a device that loader holds the framework; here it is the
     * test's, so framework drawables inflated by class name (a ProgressBar's) would not be the
     * sandbox's Drawables. Give the wrapper the activity's loader, as a device effectively does.
     */
    static final class FrameworkClassLoader implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            try {
                Field classLoader = Resources.class.getDeclaredField("mClassLoader");
                classLoader.setAccessible(true);
                classLoader.set(activity.getResources(), activity.getClassLoader());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }

    /** Taps the navigation drawer's item with the given id, as a user does in the open drawer. */
    public static void clickDrawer(Activity activity, int itemId) {
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.navigation_drawer);
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            drawer.expandGroup(group);
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (((NavigationItem) adapter.getChild(group, child)).id == itemId) {
                    drawer.performItemClick(null, drawer.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(group, child)), itemId);
                    return;
                }
            }
        }
        throw new AssertionError("no such drawer item");
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        try {
            for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private Harness() {
    }
}
