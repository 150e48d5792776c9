/*
 * Binds entries, with rank, body, author, date and favourite info, into a sectioned, paged list.
 * The per-row setup is created once at inflation: the view holder, selectable body text, a
 * text-selection callback when the host is EntryBrowseActivity on Honeycomb or later, and the
 * movement method. Everything tied to the entry, including the click listeners and the callback's
 * entry, is reset on every bind, so a recycled row never acts on the previous entry. The favourite
 * views start hidden on each bind and are shown only when there is a count or, for a logged-in
 * user, when the entry is a favourite.
 */
package com.melrenor.adapter;

import android.content.Context;
import android.os.Build;
import android.text.method.EnhancedMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenor.MelrenorApplication;
import com.melrenor.actionmode.EntryActionModeCallback;
import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.adapter.viewholder.EntryViewHolder;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.listener.OnNextPageRequestedListener;

import org.melrenor.R;

import unnamed.EntryActionMenuClickListener;
import unnamed.EntryAuthorClickListener;
import unnamed.EntryBrowseActionModeCallback;
import unnamed.EntryLongClickListener;

public class EntryListAdapter extends SectionedPaginationAdapter<EntryListItem> {

    public EntryListAdapter(Context context, OnNextPageRequestedListener listener) {
        super(context, listener);
    }

    @Override
    public View getAmazingView(final int position, View convertView, ViewGroup parent) {
        final EntryListItem entry = getItem(position);
        EntryViewHolder entryViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.entrylist_item_layout, null);
            entryViewHolder = new EntryViewHolder(convertView);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                entryViewHolder.entryBodyTextView.setTextIsSelectable(true);
            }

            // Each row has a callback of its own for its text selection; the entry it acts on is
            // set below, on every bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                    context instanceof EntryBrowseActivity) {
                EntryBrowseActivity activity = (EntryBrowseActivity) context;
                EntryActionModeCallback actionModeCallback = new EntryBrowseActionModeCallback(activity);
                actionModeCallback.setViewHolder(entryViewHolder);
                entryViewHolder.entryBodyTextView.setCustomSelectionActionModeCallback(actionModeCallback);
            }

            entryViewHolder.entryBodyTextView.setMovementMethod(EnhancedMovementMethod.getInstance());
            // The menu button carries the row's progress bar in its tag, so code that is handed
            // only the button can still reach that bar.
            entryViewHolder.entryMenuButton.setTag(entryViewHolder.progressBarEntryAction);
            convertView.setTag(entryViewHolder);
        } else {
            entryViewHolder = (EntryViewHolder) convertView.getTag();
        }

        // The cast holds because the same condition installed an EntryActionModeCallback when the
        // row was inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                context instanceof EntryBrowseActivity) {
            ((EntryActionModeCallback) entryViewHolder.entryBodyTextView.getCustomSelectionActionModeCallback()).setEntry(entry);
        }

        // All three start invisible on each bind because a recycled row may still show the
        // previous entry's favourite views.
        entryViewHolder.progressBarEntryAction.setVisibility(View.INVISIBLE);
        entryViewHolder.entryFavoriteImageView.setVisibility(View.INVISIBLE);
        entryViewHolder.entryFavoriteTextView.setVisibility(View.INVISIBLE);

        entryViewHolder.entryRankTextView.setText(entry.rank);
        entryViewHolder.entryBodyTextView.setText(entry.bodySpannable);
        entryViewHolder.entryAuthorTextView.setText(entry.author);
        entryViewHolder.entryDateInfoTextView.setText(entry.dateShortForm);
        entryViewHolder.entryAuthorTextView.setOnClickListener(new EntryAuthorClickListener(this, entry));

        boolean showFavorites = false;

        // A null, empty or "0" count clears the count text; for example, favCount "12" shows "12"
        // and turns on both favourite views.
        if (entry.favCount != null && !entry.favCount.equals("") && !entry.favCount.equals("0")) {
            entryViewHolder.entryFavoriteTextView.setText(entry.favCount);
            showFavorites = true;
        } else {
            entryViewHolder.entryFavoriteTextView.setText("");
        }

        // For a logged-in user, an own favourite also shows the views even with no count: favCount
        // "0" with isFavorite true gives a selected icon beside empty text. When logged out, the
        // icon is never selected.
        if (MelrenorApplication.isLoggedIn()) {
            entryViewHolder.entryFavoriteImageView.setSelected(entry.isFavorite);
            showFavorites = showFavorites || entry.isFavorite;
        } else {
            entryViewHolder.entryFavoriteImageView.setSelected(false);
        }

        if (showFavorites) {
            entryViewHolder.entryFavoriteImageView.setVisibility(View.VISIBLE);
            entryViewHolder.entryFavoriteTextView.setVisibility(View.VISIBLE);
        }

        // New listeners are created on every bind so that they hold this row's current entry and
        // holder.
        entryViewHolder.entryMenuButton.setOnClickListener(new EntryActionMenuClickListener(this, entry, entryViewHolder));
        // Set content listener for entry menu
        convertView.setOnLongClickListener(new EntryLongClickListener(this, entry, entryViewHolder));
        return convertView;
    }
}
