package com.melrenor.util;

import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

public class MultiSelectionUtil {
    /**
     * Entry point that wires long-press multi-selection with an action mode onto the list.
     */
    public static MultiSelectionUtil$Controller attachMultiSelectionController(ListView listView,
                                                            final ActionBarActivity activity,
                                                            final MultiSelectionUtil$MultiChoiceModeListener choiceListener) {
        return MultiSelectionUtil$Controller.attach(listView, activity, choiceListener);
    }
}
