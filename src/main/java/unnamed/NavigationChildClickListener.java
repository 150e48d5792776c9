/*
 * Maps a click on a child row of the navigation drawer's expandable list to a flat list position
 * and the navigation item found there. It passes both to the drawer fragment's item selection.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.melrenor.fragment.NavigationDrawerFragment;
import com.melrenor.object.NavigationItem;

public final class NavigationChildClickListener implements ExpandableListView.OnChildClickListener {
    final NavigationDrawerFragment fragment;

    public NavigationChildClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expListView, View view, int groupPosition,
                                int childPosition, long id) {
        // The packed position encodes the group and the child. The flat position also counts the
        // group headers and expanded children above the row. For example, if group 0 is expanded
        // with two children, group 1's first child sits at flat position 4.
        int flatPosition = NavigationDrawerFragment.getDrawerListView(fragment).getFlatListPosition(
            ExpandableListView
                .getPackedPositionForChild(groupPosition, childPosition));
        // The item at that position is expected to be a NavigationItem, or the cast fails.
        NavigationItem item = (NavigationItem) NavigationDrawerFragment.getDrawerListView(fragment).getItemAtPosition(flatPosition);
        fragment.selectItem(flatPosition, item.id);
        // Returning true marks the click as handled.
        return true;
    }
}
