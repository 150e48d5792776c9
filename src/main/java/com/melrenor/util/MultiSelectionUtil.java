/*
 * Adds a long-press multi-selection action mode to a ListView through the support action bar,
 * passing each action mode callback on to a MultiChoiceModeListener. A long click starts the mode
 * with the pressed item pending; onCreateActionMode then swaps in its own item click listener,
 * switches the list to multiple choice and checks the pending items. Item clicks report check
 * changes and end the mode when nothing is left checked, and onDestroyActionMode clears the checks
 * and restores the original click listener. Checked stable ids are saved to a Bundle and, once an
 * adapter is present, mapped back to positions to restart the mode.
 */
package com.melrenor.util;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import java.util.HashSet;
import unnamed.RestoreRunnable;

public class MultiSelectionUtil {
    public static Controller attachMultiSelectionController(ListView listView,
                                                            final ActionBarActivity activity,
                                                            final MultiChoiceModeListener choiceListener) {
        return Controller.attach(listView, activity, choiceListener);
    }

    public static class Controller implements ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        /**
         * The list view's id is appended to this prefix, so controllers for different lists can
         * save into one Bundle without clashing.
         */
        private static final String STATE_KEY_PREFIX = MultiSelectionUtil.class.getSimpleName() + "_";

        private Handler handler = new Handler();
        private ListView listView = null;
        private ActionBarActivity activity = null;
        private MultiChoiceModeListener choiceListener = null;
        /**
         * Saved when the action mode starts and put back when it is destroyed.
         */
        private AdapterView.OnItemClickListener originalItemClickListener;
        /**
         * Position and id pairs to check when the mode is created; filled by a long click or by
         * restoring saved ids.
         */
        private HashSet<Pair<Integer, Long>> pendingSelections;
        /**
         * Saved ids still waiting for an adapter to map them to positions.
         */
        private HashSet<Long> pendingCheckedIds;
        private ActionMode actionMode;

        private Controller() {}

        public static Controller attach(ListView listView,
                final ActionBarActivity activity,
                final MultiChoiceModeListener choiceListener) {
            Controller controller = new Controller();
            controller.listView = listView;
            controller.activity = activity;
            controller.choiceListener = choiceListener;

            // Only the long-click listener is installed here; the item click listener is taken
            // over just while an action mode runs.
            listView.setOnItemLongClickListener(controller);
            return controller;
        }

        /** Pass a standard {@link Bundle} to this method */
        public void tryRestoreInstanceState(Bundle savedInstanceState) {
            // Cleared first so ids from an earlier call are not applied to this state.
            pendingCheckedIds = null;

            if (savedInstanceState != null) {
                long[] checkedStableIds = savedInstanceState.getLongArray(getStateKey());
                if (checkedStableIds != null && checkedStableIds.length > 0) {
                    pendingCheckedIds = new HashSet<Long>();
                    for (long checkedStableId : checkedStableIds) {
                        pendingCheckedIds.add(checkedStableId);
                    }
                }
            }

            // Runs the conversion now if an adapter is already set; otherwise the no-argument
            // version must be called once one is.
            tryRestoreInstanceState(); // in case we already have data
        }

        public static ListView getListView(Controller controller) {
            return controller.listView;
        }

        public void finish() {
            if (actionMode != null) {
                actionMode.finish();
            }
        }

        /** Call this if the adapter is replaced */
        public void tryRestoreInstanceState() {
            if (pendingCheckedIds == null || listView.getAdapter() == null) {
                return;
            }

            boolean anySelected = false;
            Adapter adapter = listView.getAdapter();
            // Each adapter position is checked against the saved ids; for example, a saved id 42
            // found at position 3 adds the pair (3, 42).
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                if (pendingCheckedIds.contains(adapter.getItemId(i))) {
                    anySelected = true;
                    if (pendingSelections == null) {
                        pendingSelections = new HashSet<Pair<Integer, Long>>();
                    }
                    pendingSelections.add(new Pair<Integer, Long>(i, adapter.getItemId(i)));
                }
            }

            if (anySelected) {
                // The ids are dropped only when at least one matched, so a later adapter can still
                // restore them if this one had none.
                pendingCheckedIds = null;
                actionMode = activity.startSupportActionMode(this);
            }
        }

        /**
         * Saves the checked item ids if the action mode is active and the adapter has
         * stable ids, and returns true. Otherwise, leaves state alone.
         */
        public boolean saveInstanceState(Bundle outState) {
            // The adapter must be set here; ids are saved only when they are stable, because
            // restoring matches them against adapter item ids.
            if (actionMode == null || !listView.getAdapter().hasStableIds()) {
                return false;
            }

            long[] stableIds = listView.getCheckedItemIds();
            outState.putLongArray(getStateKey(), stableIds);
            return true;
        }

        private String getStateKey() {
            return STATE_KEY_PREFIX + listView.getId();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The list is switched to selection only if the listener agrees to create the mode.
            if (choiceListener.onCreateActionMode(mode, menu)) {
                actionMode = mode;
                originalItemClickListener = listView.getOnItemClickListener();
                listView.setOnItemClickListener(this);
                listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                // Drops any restoreRunnable still queued by an earlier onDestroyActionMode so it
                // does not run once this new mode has started.
                handler.removeCallbacks(restoreRunnable);

                // restore pending selections
                if (pendingSelections != null) {
                    for (Pair<Integer, Long> selection : pendingSelections) {
                        listView.setItemChecked(selection.first, true);
                        // The listener hears of each restored check as if the user had made it.
                        choiceListener.onItemCheckedStateChanged(actionMode, selection.first, selection.second, true);
                    }
                }

                return true;
            }

            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (choiceListener.onPrepareActionMode(mode, menu)) {
                actionMode = mode;
                return true;
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return choiceListener.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            choiceListener.onDestroyActionMode(mode);

            // Every position in the checked array is unchecked so the list shows no selection once
            // the mode ends.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            if (checked != null) {
                for (int i = 0; i < checked.size(); i++) {
                    listView.setItemChecked(checked.keyAt(i), false);
                }
            }

            listView.setOnItemClickListener(originalItemClickListener);
            actionMode = null;
            // Posted rather than run at once, so it runs after this callback returns; a new mode
            // created before then removes it again.
            handler.post(restoreRunnable);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In multiple choice mode the list has already toggled the item before calling this
            // listener, so this reads the new state.
            boolean isChecked = listView.isItemChecked(position);
            choiceListener.onItemCheckedStateChanged(actionMode, position, id, isChecked);

            int checkedCount = 0;
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            if (checkedItemPositions != null) {
                for (int i = 0; i < checkedItemPositions.size(); i++) {
                    // The array can keep entries whose value is false after an uncheck, so values
                    // are counted rather than the array size.
                    boolean checked = checkedItemPositions.valueAt(i);
                    checkedCount += checked ? 1 : 0;
                }
            }

            if (checkedCount <= 0) {
                // Unchecking the last item ends the mode, which leads to onDestroyActionMode.
                actionMode.finish();
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // While a mode is already running the long click is not consumed.
            if (actionMode != null) {
                return false;
            }

            pendingSelections = new HashSet<Pair<Integer, Long>>();
            pendingSelections.add(new Pair<Integer, Long>(position, id));
            actionMode = activity.startSupportActionMode(this);
            return true;
        }

        private Runnable restoreRunnable = new RestoreRunnable(this);
    }

    public interface MultiChoiceModeListener extends ActionMode.Callback {
        /**
         * Called for each change in an item's checked state, including checks restored when the
         * mode is created.
         */
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }
}
