/*
 * Builds a bottom-sheet action menu for one entry. newInstance copies the entry's id, author and
 * permission flags into fragment arguments; onCreateDialog reads them back into fields, collects
 * EntryMenuItem rows in display order and renders them as sheet items and dividers. Which rows
 * appear depends on login state, the flags, whether the author is in the buddy or blocked maps,
 * and whether the entry exists in the local database. Clicks go to an
 * EntryActionMenuDialogClickListener built with this fragment, and listenerOf exposes the
 * selection listener to outside code.
 */
package com.melrenor.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.cocosw.bottomsheet.BottomSheet;
import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.db.Entry;
import com.melrenor.fragment.base.BaseDialogFragment;
import com.melrenor.listener.OnEntryActionMenuItemSelectedListener;
import com.melrenor.object.EntryMenuItem;
import com.melrenor.util.DisplayUtil;
import com.melrenor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.melrenor.R;

import unnamed.EntryActionMenuDialogClickListener;

public class EntryActionMenuDialogFragment extends BaseDialogFragment {

    /**
     * Null until setEntryActionMenuItemSelectedListener is called.
     */
    private OnEntryActionMenuItemSelectedListener itemSelectedListener = null;

    /**
     * Filled from the arguments in onCreateDialog; stays null when an argument is absent.
     */
    private String entryId, authorName;

    /**
     * Each flag defaults to false when its argument is missing, which hides the matching action.
     */
    private boolean isFavorite, canVote, canDelete, canEdit, canMessage;

    /**
     * Static accessor that gives code holding the fragment its private selection listener.
     */
    public static OnEntryActionMenuItemSelectedListener listenerOf(
            EntryActionMenuDialogFragment menuFragment) {
        return menuFragment.itemSelectedListener;
    }

    /**
     * Values go into arguments rather than fields, so they are still there when the fragment is
     * recreated.
     */
    public static EntryActionMenuDialogFragment newInstance(EntryListItem entryListItem) {
        final EntryActionMenuDialogFragment menuFragment = new EntryActionMenuDialogFragment();
        final Bundle args = new Bundle();
        args.putString("id", entryListItem.id);
        args.putString("author", entryListItem.author);
        args.putBoolean("isFavorite", entryListItem.isFavorite);
        args.putBoolean("canVote", entryListItem.canVote);
        args.putBoolean("canDelete", entryListItem.canDelete);
        args.putBoolean("canEdit", entryListItem.canEdit);
        args.putBoolean("canMessage", entryListItem.canMessage);
        menuFragment.setArguments(args);
        return menuFragment;
    }

    public void setEntryActionMenuItemSelectedListener(OnEntryActionMenuItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheet.Builder builder = new BottomSheet.Builder(getActivity());
        final Bundle args = getArguments();
        if (args != null) {
            final String id = args.getString("id");
            // A field is overwritten only when its argument is present.
            if (id != null)
                entryId = id;
            final String author = args.getString("author");
            if (author != null)
                authorName = author;
            isFavorite = args.getBoolean("isFavorite", false);
            canVote = args.getBoolean("canVote", false);
            canDelete = args.getBoolean("canDelete", false);
            canMessage = args.getBoolean("canMessage", false);
            canEdit = args.getBoolean("canEdit", false);
        }
        // Char plus String concatenates, so an entryId of "123" gives the title "#123".
        builder.title('#' + entryId);
        // 5 is only the starting capacity; the list grows as rows are added.
        final List<EntryMenuItem> menuItems = new ArrayList<>(5);
        // Favorite, voting, delete, edit and message rows are offered only to a logged-in user.
        if (MelrenorApplication.isLoggedIn()) {
            final Drawable favIcon = ViewUtil.getDrawableFromTheme(getActivity(),
                    R.attr.ekIconFavorite);
            // A favorite tints the icon; otherwise any color filter is cleared so the icon shows
            // untinted.
            if (isFavorite)
                DisplayUtil.filterDrawable(favIcon, "#FF38B0DE");
            else
                favIcon.clearColorFilter();
            menuItems.add(new EntryMenuItem(R.id.action_favorite, favIcon,
                    getString(R.string.action_favorite)));
            // Voting adds two rows, up and down, together.
            if (canVote) {
                menuItems
                        .add(new EntryMenuItem(R.id.action_vote_up, ViewUtil.getDrawableFromTheme(
                                getActivity(), R.attr.ekIconVoteUp), getString(R.string.descVoteUp)));
                menuItems
                        .add(new EntryMenuItem(R.id.action_vote_down, ViewUtil.getDrawableFromTheme(
                                getActivity(), R.attr.ekIconVoteDown), getString(R.string.descVoteDown)));
            }
            if (canDelete)
                menuItems.add(new EntryMenuItem(R.id.action_delete, ViewUtil.getDrawableFromTheme(
                        getActivity(), R.attr.ekIconDelete), getString(R.string.descDelete)));
            if (canEdit)
                menuItems.add(new EntryMenuItem(R.id.action_edit, ViewUtil.getDrawableFromTheme(
                        getActivity(), R.attr.ekIconEdit), getString(R.string.edit)));
            if (canMessage)
                menuItems.add(new EntryMenuItem(R.id.action_message, ViewUtil.getDrawableFromTheme(
                        getActivity(), R.attr.ekIconMessage), getString(R.string.send_message)));

        }
        // Share is offered to everyone.
        menuItems.add(new EntryMenuItem(R.id.action_share, ViewUtil.getDrawableFromTheme(getActivity(),
                R.attr.ekIconShare), getString(R.string.action_share)));
        // A divider marker: the id R.id.divider with no icon or title, which the loop below turns
        // into builder.divider().
        menuItems.add(new EntryMenuItem(R.id.divider, null, null));
        // Buddy and block rows appear only while the author is not already in the buddy or blocked
        // map.
        if (!MelrenorConstants.suserBuddyMap.containsKey(authorName))
            menuItems.add(new EntryMenuItem(R.id.action_buddy, ViewUtil.getDrawableFromTheme(
                    getActivity(), R.attr.ekIconBuddy), getString(R.string.descBuddy)));
        if (!MelrenorConstants.suserBlockedMap.containsKey(authorName))
            menuItems.add(new EntryMenuItem(R.id.action_blocked, ViewUtil.getDrawableFromTheme(
                    getActivity(), R.attr.ekIconBlock), getString(R.string.descBlock)));
        menuItems.add(new EntryMenuItem(R.id.divider, null, null));
        // Offers removal from the local database when the entry is stored, and saving otherwise;
        // exactly one of the two is shown.
        if (Entry.exists(entryId)) {
            menuItems.add(new EntryMenuItem(R.id.action_db_delete, getResources().getDrawable(
                    android.R.drawable.ic_menu_delete), getString(R.string.action_db_delete)));
        } else {
            menuItems.add(new EntryMenuItem(R.id.action_save, getResources().getDrawable(
                    android.R.drawable.ic_menu_save), getString(R.string.action_save)));
        }

        // List order is sheet order. Example: a logged-out user, an author in neither map and an
        // unsaved entry give share, divider, buddy, block, divider, save.
        for (final EntryMenuItem item : menuItems)
            if (item.id != R.id.divider)
                builder.sheet(item.id, item.drawable, item.title);
            else
                builder.divider();
        builder.listener(new EntryActionMenuDialogClickListener(EntryActionMenuDialogFragment.this));
        return builder.build();
    }
}
