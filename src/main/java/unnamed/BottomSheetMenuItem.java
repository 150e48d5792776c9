/*
 * Mutable row model for the bottom sheet. The four-argument constructor sets id, text and icon,
 * while divider and layout are set directly on the public fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class BottomSheetMenuItem {
    public int id;

    public CharSequence text;

    public Drawable icon;

    public boolean divider;

    /**
     * Starts at -1, and no constructor changes it.
     */
    public int layout = -1;

    // The byte parameter only sets these public constructors apart from the private ones.
    public BottomSheetMenuItem(byte ignored) {
        this();
    }

    public BottomSheetMenuItem(int id, CharSequence text, Drawable icon, byte ignored) {
        this(id, text, icon);
    }

    private BottomSheetMenuItem() {
    }

    private BottomSheetMenuItem(int id, CharSequence text, Drawable icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    @Override
    public final String toString() {
        // Builds a readable dump of all five fields.
        return "MenuItem{" +
                "id=" + id +
                ", text=" + text +
                ", icon=" + icon +
                ", divider=" + divider +
                ", layout=" + layout +
                '}';
    }
}
