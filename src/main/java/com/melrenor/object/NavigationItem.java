/*
 * Navigation list entry with an id, a title, an optional icon and extra text.
 */
package com.melrenor.object;

import android.graphics.drawable.Drawable;

public class NavigationItem {
    public String title;
    public int id;
    public Drawable icon;
    public String extraInfo;

    public NavigationItem(int navigationId, String navigationTitle, Drawable navigationIcon) {
        title = navigationTitle;
        id = navigationId;
        extraInfo = "";
        icon = navigationIcon;
    }

    /**
     * The icon stays null here, and extraInfo takes the given text rather than the empty default.
     */
    public NavigationItem(int navigationId, String navigationTitle, String extraText) {
        title = navigationTitle;
        id = navigationId;
        extraInfo = extraText;
    }

    /**
     * Leaves the icon null; only the Drawable constructor sets it.
     */
    public NavigationItem(int navigationId, String navigationTitle) {
        title = navigationTitle;
        id = navigationId;
        extraInfo = "";
    }

    public void setExtraInfo(String text) {
        extraInfo = text;
    }

}
