package com.melrenor.util;

import android.support.v7.view.ActionMode;

/**
 * Fired when an item is checked or unchecked in action mode, including for each restored
 * selection.
 */
public interface MultiSelectionUtil$MultiChoiceModeListener extends ActionMode.Callback {
    void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
}
