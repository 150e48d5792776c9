package com.melrenor.object;

import android.graphics.drawable.Drawable;

/**
 * One row of an entry or topic bottom sheet. An item with the divider id carries no icon or title.
 */
public class EntryMenuItem {
    public int id;
    public Drawable drawable;
    public String title;

    public EntryMenuItem(int id, Drawable drawable, String title) {
        this.id = id;
        this.drawable = drawable;
        this.title = title;
    }
}
