/*
 * Builds a two-level navigation list of titled groups, each holding navigation items with an
 * optional icon. Groups are appended with addGroup in display order and removed all at once with
 * clear. Child rows keep their divider view in the tag so that binding does not search for it
 * again. Each group header opens its own group whenever it is drawn.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrenor.object.NavigationItem;
import com.melrenor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.melrenor.R;

public class NavigationAdapter extends BaseExpandableListAdapter {

    LayoutInflater inflater;
    /**
     * Each pair holds a group title (first) and its items (second); positions index straight into
     * this list and into the item lists, so an out-of-range position throws.
     */
    List<Pair<String, List<NavigationItem>>> groups;

    public NavigationAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.groups = new ArrayList<Pair<String, List<NavigationItem>>>();
    }

    public void addGroup(String groupTitle, List<NavigationItem> groupItems) {
        groups.add(new Pair<String, List<NavigationItem>>(groupTitle, groupItems));
    }


    public void clear() {
        groups.clear();
    }

    public NavigationItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).second.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within a group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).second.size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navigation_item_layout, parent, false);
            // The divider is found once and cached in the tag; a layout without it leaves the tag
            // null, which the bind below allows for.
            convertView.setTag(convertView.findViewById(R.id.childDivider));
        }

        NavigationItem navItem = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.navItemText)).setText(navItem.title);

        ImageView navItemIcon = ((ImageView) convertView.findViewById(R.id.navItemIcon));

        // Rows without an icon use GONE, so no space is kept for it; both branches set the
        // visibility because rows are recycled.
        if (navItem.icon != null) {
            navItemIcon.setImageDrawable(navItem.icon);
            navItemIcon.setVisibility(View.VISIBLE);
        } else {
            navItemIcon.setVisibility(View.GONE);
        }

        // Hide the divider after the last child of a group
        View divider = (View) convertView.getTag();
        // The tag is null when the layout has no divider view, and then nothing is toggled.
        if (divider != null) {
            if (isLastChild) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public Pair<String, List<NavigationItem>> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // After the title is set, the header expands its group each time it is drawn, so every
        // drawn group is open; this needs the parent to be an ExpandableListView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navigation_group_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.navGroupText)).setText(getGroup(groupPosition).first);
        ((ExpandableListView) parent).expandGroup(groupPosition);

        // We are adding top padding to all group elements except from the first element in the list
        if (groupPosition != 0) {
            // The 30 dp gap is converted to pixels; the else branch resets the padding because a
            // recycled header may come from a later group.
            convertView.setPadding(0, DisplayUtil.dpToPx(30), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected.
        return true;
    }

    public boolean hasStableIds() {
        return true;
    }
}
