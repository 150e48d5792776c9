/*
 * When run, brings the drawer toggle's indicator in line with the drawer's current open or closed
 * state.
 */
package unnamed;

import com.melrenor.fragment.NavigationDrawerFragment;

public final class NavigationDrawerSyncRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    public NavigationDrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NavigationDrawerFragment.getDrawerToggle(fragment).syncState();
    }
}
