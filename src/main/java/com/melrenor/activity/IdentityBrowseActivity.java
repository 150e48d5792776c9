/*
 * Shows a user's identity page, with a navigation drawer and quick search. onCreate sets up the
 * drawer fragment from the layout and, on a fresh start, opens an IdentityContentFragment for the
 * "suserName" intent extra. Drawer selections and quick searches go to superclass helpers that put
 * new content in the identity container. Bus events update the title, forward topic suggestions
 * and topic clicks, and move the drawer selection after a successful login. The menu and search
 * view are built only while the drawer is closed.
 */
package com.melrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.melrenor.events.FragmentAttachEvent;
import com.melrenor.events.LoginEvent;
import com.melrenor.events.QuickSearchEvent;
import com.melrenor.events.SuggestedTopicsEvent;
import com.melrenor.events.TopicListItemClickEvent;
import com.melrenor.fragment.EntryContentFragment;
import com.melrenor.fragment.IdentityContentFragment;
import com.melrenor.fragment.NavigationDrawerFragment;
import com.melrenor.fragment.TopicIndexContentFragment;
import com.melrenor.object.SearchViewInfo;
import com.squareup.otto.Subscribe;

import org.melrenor.R;

/** Browse to any identity activity */
public class IdentityBrowseActivity extends RootActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private NavigationDrawerFragment navigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in
     * {@link #restoreActionBar()}.
     */
    private CharSequence title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identitybrowse);

        // The drawer fragment comes from the layout, so this lookup depends on setContentView
        // having run first.
        navigationDrawerFragment = (NavigationDrawerFragment)
            getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();

        // Set up the drawer.
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String userName = intent.getStringExtra("suserName");

            // With no user name, the identity container stays empty until a drawer choice or a
            // search fills it.
            if (userName != null) {
                Fragment fragment = IdentityContentFragment.newInstance(userName);
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.identity_container, fragment, "identity_container").commit();
            }

        }
    }

    /** Set title of action bar manually */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    final boolean populateOptionsMenu(Menu menu) {
        // While the drawer is open, nothing is inflated, no search view is made, and false is
        // returned.
        if (!navigationDrawerFragment.isDrawerOpen()) {
            // Populate the menu
            getMenuInflater().inflate(R.menu.main, menu);


            restoreActionBar();

            // Populate the search suggestions
            SearchViewInfo info = new SearchViewInfo(this, menu);
            // The search view and its suggestions adapter are stored in inherited fields and
            // replaced each time the menu is built.
            searchView = info.searchView;
            mSuggestionsAdapter = info.suggestionsAdapter;

            return true;
        }
        return false;
    }

    @Subscribe
    public void onFragmentAttach(FragmentAttachEvent event) {
        // Only these three fragment classes change the title; any other class keeps the previous
        // one.
        if (event.clazz == TopicIndexContentFragment.class) {
            title = getString(R.string.topics);
        } else if (event.clazz == EntryContentFragment.class) {
            title = getString(R.string.entries);
        } else if (event.clazz == IdentityContentFragment.class) {
            title = getString(R.string.identity);
        }

        getSupportActionBar().setTitle(title);
    }


    @Override
    @Subscribe
    public void onSuggestedTopics(SuggestedTopicsEvent event) {
        super.onSuggestedTopics(event);
    }

    @Override
    @Subscribe
    public void onTopicListItemClick(TopicListItemClickEvent event) {
        super.onTopicListItemClick(event);
    }

    @Override
    public void onNavigationDrawerItemSelected(int itemId) {
        // The identity container id tells the superclass helper where to place the selected
        // screen.
        super.doNavigationSelected(R.id.identity_container, itemId);
    }

    @Subscribe
    public void onSearch(QuickSearchEvent event) {
        super.doQuickSearch(R.id.identity_container, event.query);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        // Only a successful login moves the drawer selection, and only once the drawer reference
        // has been set.
        if (event.success && navigationDrawerFragment != null) {
            navigationDrawerFragment.selectItem(1, R.id.navTopicIndex);
        }
    }
}
