/*
 * Builds a bottom-sheet menu of actions for a topic from its newInstance arguments. Share is
 * always offered. Write, watch and find-in-topic are added only for a logged-in user, and show-all
 * only when a show-all URL is given. After a divider comes either save or delete, depending on
 * whether Topic.exists finds the topic id. The write and watch icons are tinted when a draft
 * exists or the topic is tracked. Taps go to an EntryMenuDialogClickListener built with this
 * fragment, which can reach the listener set here through listenerOf.
 */
package com.melrenor.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.cocosw.bottomsheet.BottomSheet;
import com.melrenor.MelrenorApplication;
import com.melrenor.db.Topic;
import com.melrenor.fragment.base.BaseDialogFragment;
import com.melrenor.listener.OnEntryMenuItemSelectedListener;
import com.melrenor.object.EntryMenuItem;
import com.melrenor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.melrenor.R;

import unnamed.EntryMenuDialogClickListener;

public class EntryMenuDialogFragment extends BaseDialogFragment {

    private String topicId;
    private String topicUrl;
    private String topicName;
    private String draft;
    private String showAllUrl;
    private boolean tracked;

    /**
     * Stays null until setEntryMenuItemSelectedListener is called, and listenerOf returns it as it
     * is.
     */
    private OnEntryMenuItemSelectedListener entryMenuItemSelectedListener = null;

    // Accessor for the sheet listener kept outside this package
    public static OnEntryMenuItemSelectedListener listenerOf(EntryMenuDialogFragment fragment) {
        return fragment.entryMenuItemSelectedListener;
    }

    public static EntryMenuDialogFragment newInstance(String topicId,
                                                      String topicUrl,
                                                      String topicName,
                                                      boolean tracked,
                                                      String draft,
                                                      String showAllUrl) {
        EntryMenuDialogFragment dialogFragment = new EntryMenuDialogFragment();
        Bundle b = new Bundle();
        b.putString("topicId", topicId);
        b.putString("topicUrl", topicUrl);
        b.putString("topicName", topicName);
        b.putBoolean("isTracked", tracked);
        b.putString("draft", draft);
        b.putString("showAllUrl", showAllUrl);
        dialogFragment.setArguments(b);
        return dialogFragment;
    }

    public void setEntryMenuItemSelectedListener(OnEntryMenuItemSelectedListener listener) {
        entryMenuItemSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheet.Builder builder = new BottomSheet.Builder(getActivity());

        Bundle b = getArguments();
        if (b != null) {
            String topicId = b.getString("topicId");
            // A missing id, URL or name leaves the field's earlier value in place. tracked, draft
            // and showAllUrl are overwritten every time.
            if (topicId != null) this.topicId = topicId;
            String topicUrl = b.getString("topicUrl");
            if (topicUrl != null) this.topicUrl = topicUrl;
            String topicName = b.getString("topicName");
            if (topicName != null) this.topicName = topicName;
            tracked = b.getBoolean("isTracked", false);
            draft = b.getString("draft");
            showAllUrl = b.getString("showAllUrl");
        }

        builder.title(topicName);

        // The capacity is only a starting size. A logged-in user with a show-all URL gets eight
        // entries, counting the divider.
        List<EntryMenuItem> menuItems = new ArrayList<>(5);
        menuItems.add(new EntryMenuItem(R.id.action_share,
                getResources().getDrawable(android.R.drawable.ic_menu_share),
                getString(R.string.action_share)));

        if (MelrenorApplication.isLoggedIn()) {
            Drawable watchDrawable = getResources().getDrawable(android.R.drawable.ic_menu_view);
            if (tracked) {
                // Highlights the watch icon for a tracked topic, using the same colour as the
                // draft highlight.
                DisplayUtil.filterDrawable(watchDrawable, "#FF38B0DE");
            } else {
                // Clears any filter, so an untracked topic shows the plain icon.
                watchDrawable.clearColorFilter();
            }

            Drawable draftDrawable = getResources().getDrawable(android.R.drawable.ic_menu_edit);
            // An empty draft counts as no draft.
            if (draft != null && !draft.equals("")) {
                DisplayUtil.filterDrawable(draftDrawable, "#FF38B0DE");
            } else {
                draftDrawable.clearColorFilter();
            }
            // Items appear in the order they are added. Write comes before watch even though the
            // watch icon is prepared first.
            menuItems.add(new EntryMenuItem(R.id.action_write, draftDrawable,
                    getString(R.string.action_write)));

            menuItems.add(new EntryMenuItem(R.id.action_watch, watchDrawable,
                    getString(R.string.action_watch)));

            menuItems.add(new EntryMenuItem(R.id.action_findInTopic,
                    getResources().getDrawable(R.drawable.ic_menu_find),
                    getString(R.string.find_in_topic)));
        }

        if (showAllUrl != null && showAllUrl.length() != 0) {
            menuItems.add(new EntryMenuItem(R.id.action_showall,
                    getResources().getDrawable(R.drawable.ic_action_dots),
                    getString(R.string.action_showall)));
        }

        // Marker entry with no icon or title. The loop below turns it into a sheet divider.
        menuItems.add(new EntryMenuItem(R.id.divider, null, null));

        // topicId can still be null here if no id argument was ever given.
        boolean exists = Topic.exists(topicId);
        if (!exists) {
            menuItems.add(new EntryMenuItem(R.id.action_save,
                    getResources().getDrawable(android.R.drawable.ic_menu_save),
                    getString(R.string.action_save)));
        } else {
            menuItems.add(new EntryMenuItem(R.id.action_db_delete,
                    getResources().getDrawable(android.R.drawable.ic_menu_delete),
                    getString(R.string.action_db_delete)));
        }

        for (EntryMenuItem item : menuItems) {
            // Each item becomes a sheet entry with its id, icon and title, except the divider
            // marker.
            if (item.id != R.id.divider) {
                builder.sheet(item.id, item.drawable, item.title);
            } else {
                builder.divider();
            }
        }
        builder.listener(new EntryMenuDialogClickListener(this));

        return builder.build();
    }
}
