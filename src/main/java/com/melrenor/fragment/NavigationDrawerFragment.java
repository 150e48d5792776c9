package com.melrenor.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.melrenor.MelrenorApplication;
import com.melrenor.adapter.NavigationAdapter;
import com.melrenor.bus.BusProvider;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.LoginEvent;
import com.melrenor.fragment.base.BaseFragment;
import com.melrenor.object.NavigationItem;
import com.melrenor.util.DisplayUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.melrenor.R;

import unnamed.NavigationChildClickListener;
import unnamed.NavigationDrawerToggle;
import unnamed.NavigationDrawerSyncRunnable;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_NAVIGATION_DRAWER_POSITION = "selected_navigation_drawer_position";
    /**
     * Saved with the position key in onSaveInstanceState and restored with it in onCreate, so the
     * checked row and the reported item id stay paired.
     */
    private static final String STATE_SELECTED_NAVIGATION_DRAWER_ID      = "selected_navigation_drawer_id";
    /**
     * The drawer is shown on launch until the user manually
     * expands it. This shared preference tracks this.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout          drawerLayout;
    private ExpandableListView    drawerListView;
    private View                  drawerView;
    /**
     * A flag to indicate when the user has manually opened the drawer.
     */
    private boolean drawerLearned;
    /**
     * A flag to indicate when the drawer is being opened from the saved state
     */
    private boolean fromSavedInstanceState;
    /**
     * Current selected position of the drawer
     */
    private int     currentPosition = 0;
    /**
     * Defaults match the first entry that createOrUpdateNavigationAdapter adds: topics, at
     * position 0 of the general group.
     */
    private int     currentItemId   = R.id.navTopicIndex;

    /**
     * Callbacks interface that all activities using this fragment must implement
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int idItemSelected);
    }

    public NavigationDrawerFragment() {
        // empty
    }

    // Accessors used by the drawer's listener classes.
    public static ExpandableListView getDrawerListView(NavigationDrawerFragment fragment) {
        return fragment.drawerListView;
    }

    public static boolean isDrawerLearned(NavigationDrawerFragment fragment) {
        return fragment.drawerLearned;
    }

    /**
     * Only the in-memory flag changes here. The preference read in onCreate is not written by this
     * method. Always returns true.
     */
    public static boolean markDrawerLearned(NavigationDrawerFragment fragment) {
        fragment.drawerLearned = true;
        return true;
    }

    public static ActionBarDrawerToggle getDrawerToggle(NavigationDrawerFragment fragment) {
        return fragment.drawerToggle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep the instance across configuration changes
        setRetainInstance(true);

        // Receives LoginEvent through onLogin. Paired with unregister in onDestroy; with the
        // retained instance, each runs once across configuration changes.
        BusProvider.getInstance().register(this);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so on first launch setUp opens the drawer unless state is being
        // restored.
        drawerLearned = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // Both values are restored together. The flag stops setUp from opening the drawer again
        // after recreation.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_DRAWER_POSITION);
            currentItemId = savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_DRAWER_ID);
            fromSavedInstanceState = true;
        }

        // Runs before the list and the drawer exist, so selectItem's null checks skip checking and
        // closing. callbacks is already set because onAttach precedes onCreate, so the activity
        // still learns the initial item.
        selectItem(currentPosition, currentItemId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list itself is the fragment's root view, so attachToRoot is false.
        drawerListView = (ExpandableListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerListView.setOnChildClickListener(new NavigationChildClickListener(this));

        // A null or empty SUSER gives the login entry instead of the user entries.
        NavigationAdapter adapter = createOrUpdateNavigationAdapter(MelrenorApplication.SUSER);
        drawerListView.setAdapter(adapter);
        // Restores the check mark for the kept position after the view is recreated.
        drawerListView.setItemChecked(currentPosition, true);
        return drawerListView;
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied the layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The fragment's container in the activity layout. Opening, closing and isDrawerOpen all
        // act on this view.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Needs the host to be an ActionBarActivity; getActionBar casts to it.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new NavigationDrawerToggle(this,
                                                  getActivity(),
                                                  this.drawerLayout);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!drawerLearned && !fromSavedInstanceState) {
            // Opens the drawer only while the learned flag is unset and the fragment is not being
            // restored.
            this.drawerLayout.openDrawer(drawerView);
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new NavigationDrawerSyncRunnable(this));

        // The toggle receives open and close events from here on.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * position is the list position to check and menuItemId is a NavigationItem id. Each part runs
     * only once its target exists, so this is safe to call before setUp.
     */
    public void selectItem(int position, int menuItemId) {
        currentPosition = position;
        currentItemId = menuItemId;

        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }

        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(menuItemId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrown with a message naming the interface the host must implement.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The retained fragment can outlive its activity, so the reference is dropped and
        // selectItem stops notifying it.
        callbacks = null;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_NAVIGATION_DRAWER_POSITION, currentPosition);
        outState.putInt(STATE_SELECTED_NAVIGATION_DRAWER_ID, currentItemId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // drawerToggle is created in setUp, so setUp must have run before a configuration change
        // reaches this.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the app name in the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            ActionBar actionBar = getActionBar();
            // While the drawer is open, the action bar shows the app name in standard navigation
            // mode.
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setTitle(R.string.app_name);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * As in onConfigurationChanged, this relies on setUp having created drawerToggle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Forward the action bar toggle event (such as the "Home" button).
        if (drawerToggle.onOptionsItemSelected(item)) { return true; }

        return super.onOptionsItemSelected(item);
    }

    private ActionBar getActionBar() {
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Builds two groups in order, general then user. The user group holds profile (titled with the
     * user name), messages, events and logout for a non-empty user, otherwise login alone. An
     * existing adapter is cleared and refilled in place, so the caller must call
     * notifyDataSetChanged. Requires drawerListView to be set.
     */
    public NavigationAdapter createOrUpdateNavigationAdapter(String user) {
        ArrayList<NavigationItem> generalItems = new ArrayList<NavigationItem>();
        ArrayList<NavigationItem> userItems = new ArrayList<NavigationItem>();
        Resources res = getResources();
        Drawable icon;
        // TOPICS
        icon = res.getDrawable(R.drawable.ic_article);
        // Every icon is tinted to the drawer text color the same way.
        DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
        generalItems.add(new NavigationItem(R.id.navTopicIndex, getString(R.string.topics), icon));
        // SEARCH
        icon = res.getDrawable(R.drawable.ic_search);
        DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
        generalItems.add(new NavigationItem(R.id.navSearch, getString(R.string.search), icon));
        // STATISTICS
        icon = res.getDrawable(R.drawable.ic_stats);
        DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
        generalItems.add(new NavigationItem(R.id.navStat, getString(R.string.statistics), icon));
        // ARCHIVE
        icon = res.getDrawable(R.drawable.ic_cloud_down);
        DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
        generalItems.add(new NavigationItem(R.id.navArchive, getString(R.string.archive), icon));
        // USER
        if (user != null && user.length() != 0) {
            icon = res.getDrawable(R.drawable.ic_profile);
            DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
            userItems.add(new NavigationItem(R.id.navUser, user, icon));
            // MESSAGES
            icon = res.getDrawable(R.drawable.ic_message);
            DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
            userItems.add(new NavigationItem(R.id.navMessage, getString(R.string.messages), icon));
            // EVENTS
            icon = res.getDrawable(R.drawable.ic_calendar);
            DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
            userItems.add(new NavigationItem(R.id.navEvents, getString(R.string.events), icon));
            // LOGOUT
            icon = res.getDrawable(R.drawable.ic_out);
            DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
            userItems.add(new NavigationItem(R.id.navLogout, getString(R.string.logout), icon));
        } else {
            // LOGIN
            icon = res.getDrawable(R.drawable.ic_key);
            DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
            userItems.add(new NavigationItem(R.id.navLogin, getString(R.string.login), icon));
        }
        // SETTINGS
        icon = res.getDrawable(R.drawable.ic_settings);
        DisplayUtil.filterDrawable(icon, MelrenorConstants.DRAWER_TEXT_COLOR);
        generalItems.add(new NavigationItem(R.id.navSettings, getString(R.string.settings), icon));

        // Null on the first call from onCreateView, since setAdapter runs afterwards. That call
        // gets a new adapter.
        NavigationAdapter adapter = (NavigationAdapter) drawerListView.getExpandableListAdapter();
        if (adapter != null) adapter.clear();
        else adapter = new NavigationAdapter(getActivity());
        adapter.addGroup(getString(R.string.nav_general), generalItems);
        adapter.addGroup(getString(R.string.nav_user), userItems);

        return adapter;
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        // A failed login rebuilds the menu as logged out, showing the login entry.
        NavigationAdapter adapter = (event.success) ? createOrUpdateNavigationAdapter(event.user) :
                                    createOrUpdateNavigationAdapter(null);
        // Needed because an existing adapter was refilled rather than replaced.
        adapter.notifyDataSetChanged();
    }

}
