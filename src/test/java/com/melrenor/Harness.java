package com.melrenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cocosw.bottomsheet.BottomSheet;
import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.activity.RootActivity;
import com.melrenor.api.EksiOfflineSpiceService;
import com.melrenor.api.EksiSpiceService;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.bus.BusProvider;
import com.melrenor.object.NavigationItem;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Bus;

import org.melrenor.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import site.Site;

/**
 * What every job's test needs: the stand-in site, the two spice services bound as the app binds
 * them, and a way to wait on the main looper for results from the services' threads.
 */
public final class Harness {

    public static Site site;

    static final List<Service> services = new ArrayList<>();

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
        // A finished process sends no more requests: the services drop the retries of those that
        // failed on this site, which would otherwise reach the next test's site and screens.
        for (Service service : services) {
            service.onDestroy();
        }
        services.clear();
        if (site != null) {
            site.stop();
            site = null;
        }
        // The bus is static and outlives the test; the screens a test leaves resumed must not hear
        // the next test's events, as those of a finished process would not.
        try {
            Field handlers = Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void bind(Class<? extends Service> clazz) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(clazz).create().get();
        services.add(service);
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

    /** Opens a topic as a viewed link does and waits for its first page of entries. */
    public static EntryBrowseActivity openTopic(String url) {
        EntryBrowseActivity activity = Robolectric.buildActivity(EntryBrowseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        waitFor(() -> !entries(activity).isEmpty());
        return activity;
    }

    /** The entries an entry list screen shows. */
    public static List<EntryListItem> entries(Activity activity) {
        List<EntryListItem> entries = new ArrayList<>();
        ListView list = (ListView) activity.findViewById(R.id.entryListView);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof EntryListItem) entries.add((EntryListItem) adapter.getItem(i));
        }
        return entries;
    }

    /** The row that an entry list screen's list makes for the entry at the index. */
    public static View entryRow(Activity activity, int index) {
        ListView list = (ListView) activity.findViewById(R.id.entryListView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0, n = -1; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof EntryListItem && ++n == index) return adapter.getView(i, null, list);
        }
        throw new AssertionError("no such entry");
    }

    /** The ids of the items that the bottom sheet shown under the tag offers. */
    public static List<Integer> sheetItems(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ListAdapter adapter = BottomSheet.listOf((BottomSheet) fragment.getDialog()).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) ids.add(adapter.isEnabled(i) ? (int) adapter.getItemId(i) : 0);
        return ids;
    }

    /** Taps an item of the bottom sheet shown under the tag. */
    public static void tapSheet(FragmentActivity activity, String tag, int itemId) {
        int position = sheetItems(activity, tag).indexOf(itemId);
        if (position < 0) throw new AssertionError("no such sheet item");
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        BottomSheet.listOf((BottomSheet) fragment.getDialog()).performItemClick(null, position, itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs one of the app's requests through the screen's spice manager, as the screens do, and
     * gives its result once it is back on the main looper; a failure fails the test.
     */
    @SuppressWarnings("unchecked")
    public static <T> T request(RootActivity activity, SpiceRequest<T> request) {
        Object[] outcome = new Object[2];
        activity.getSpiceManager().execute(request, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                outcome[1] = e;
            }

            @Override
            public void onRequestSuccess(T result) {
                outcome[0] = result;
                outcome[1] = Boolean.TRUE;
            }
        });
        waitFor(() -> outcome[1] != null);
        if (outcome[1] instanceof SpiceException) throw new AssertionError(outcome[1]);
        return (T) outcome[0];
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
