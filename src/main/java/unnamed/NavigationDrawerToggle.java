/*
 * Acts as the action bar drawer toggle for the navigation drawer fragment. After the base class
 * handles each open or close, it rebuilds the activity's options menu. On the first open it also
 * records that the user has learned the drawer, both in memory and in the default shared
 * preferences.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.melrenor.fragment.NavigationDrawerFragment;

import org.melrenor.R;

public final class NavigationDrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    public NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity,
                           DrawerLayout drawerLayout) {
        super(activity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The superclass call comes first, so the toggle's own state updates even when the
        // fragment is detached.
        super.onDrawerClosed(drawerView);
        // A detached fragment has no activity, so the menu refresh is skipped.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!fragment.isAdded()) {
            return;
        }

        // The flag is set on the fragment and also persisted, so later launches see it. commit
        // writes synchronously.
        if (!NavigationDrawerFragment.isDrawerLearned(fragment)) {
            NavigationDrawerFragment.markDrawerLearned(fragment);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                    .edit()
                    .putBoolean("navigation_drawer_learned", true)
                    .commit();
        }

        fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
