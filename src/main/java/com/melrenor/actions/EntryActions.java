/*
 * Static helpers that each run one user action on an entry list item. The network actions
 * (favorite, vote, delete, edit, relation toggle) turn on the title-bar spinner and a progress
 * dialog, then hand a request to the activity's spice manager together with a listener that is
 * given that dialog. hideProgress is the matching step that closes both indicators. The remaining
 * actions either start an activity directly (message, share) or write to the local Entry store
 * (save, dbDelete).
 */
package com.melrenor.actions;

import android.content.Context;
import android.content.Intent;

import com.melrenor.activity.MessageComposeActivity;
import com.melrenor.activity.RootActivity;
import com.melrenor.adapter.EntryListAdapter;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.api.spicerequest.EditReadEntrySpiceRequest;
import com.melrenor.api.spicerequest.FavoriteEntrySpiceRequest;
import com.melrenor.api.spicerequest.RemoveEntrySpiceRequest;
import com.melrenor.api.spicerequest.SuserToggleRelationSpiceRequest;
import com.melrenor.api.spicerequest.VoteEntrySpiceRequest;
import com.melrenor.db.Entry;
import com.melrenor.fragment.ProgressDialogFragment;
import com.melrenor.listener.OnEntryActionSuccessListener;

import org.melrenor.R;

import unnamed.EditEntryRequestListener;
import unnamed.FavoriteRequestListener;
import unnamed.RelationToggleRequestListener;
import unnamed.RemoveEntryRequestListener;
import unnamed.VoteRequestListener;

public class EntryActions {


    /**
     * Undoes showProgressDialog. dismissAllowingStateLoss lets the dialog close even after the
     * activity has saved its state, where a plain dismiss would throw.
     */
    public static void hideProgress(RootActivity activity, ProgressDialogFragment progress) {
        progress.dismissAllowingStateLoss();
        activity.setProgressBarIndeterminateVisibility(false);
    }


    /**
     * Shows the dialog under one fixed tag and returns it, so the caller can pass it on to the
     * request listener that must later close it.
     */
    private static ProgressDialogFragment showProgressDialog(RootActivity activity, int message) {
        activity.setProgressBarIndeterminateVisibility(true);
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance(message);
        progress.show(activity.getSupportFragmentManager(), "entryProgressDialog");
        return progress;
    }

    public static void favorite(Context context, EntryListItem entry, OnEntryActionSuccessListener onEntryActionSuccessListener) {
        // With any context other than a RootActivity this does nothing: no dialog is shown and no
        // request is sent. The same holds for every network action here.
        if (context instanceof RootActivity) {
            RootActivity activity = (RootActivity) context;
            ProgressDialogFragment progress = showProgressDialog(activity,
                    entry.isFavorite ? R.string.unfavoriting : R.string.favoriting);
            activity.getSpiceManager().execute(new FavoriteEntrySpiceRequest(entry.id),
                    new FavoriteRequestListener(activity, progress, onEntryActionSuccessListener));
        }
    }

    public static void vote(Context context, EntryListItem entry, String vote) {
        if (context instanceof RootActivity) {
            RootActivity activity = (RootActivity) context;
            ProgressDialogFragment progress = showProgressDialog(activity, R.string.voting);
            activity.getSpiceManager().execute(
                    new VoteEntrySpiceRequest(entry.id, vote),
                    new VoteRequestListener(activity, progress));
        }
    }


    public static void delete(Context context, EntryListItem entry, EntryListAdapter entryListAdapter) {
        if (context instanceof RootActivity) {
            RootActivity activity = (RootActivity) context;
            ProgressDialogFragment progress = showProgressDialog(activity, R.string.deleting);
            activity.getSpiceManager().execute(
                    new RemoveEntrySpiceRequest(entry.id),
                    new RemoveEntryRequestListener(activity, progress, context, entryListAdapter, entry));
        }
    }

    public static void edit(Context context, EntryListItem entry) {
        if (context instanceof RootActivity) {
            RootActivity activity = (RootActivity) context;
            ProgressDialogFragment progress = showProgressDialog(activity, R.string
                    .requesting_edit);
            activity.getSpiceManager().execute(
                    new EditReadEntrySpiceRequest(entry.id),
                    new EditEntryRequestListener(activity, progress, context));
        }
    }

    public static void message(Context context, EntryListItem entry) {
        // Works with any Context, unlike the network actions. The extras carry the author as the
        // target, the entry id and the entry's message token.
        Intent intent = new Intent(context, MessageComposeActivity.class);
        intent.putExtra("targetName", entry.author);
        intent.putExtra("entryId", entry.id);
        intent.putExtra("requestToken", entry.messageRequestToken);
        context.startActivity(intent);

    }

    public static void save(EntryListItem entry) {
        // Wraps the list item in a new Entry row and saves it. dbDelete removes a row by id alone,
        // so the two pair up only through entry.id.
        new Entry(entry).save();
    }

    public static void dbDelete(EntryListItem entry) {
        Entry.delete(entry.id);
    }

    public static void share(Context context, EntryListItem entry) {
        // Sends the entry's link as plain text through ACTION_SEND, wrapped in a chooser so the
        // user picks the target app each time.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, entry.link);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_entry)));
    }

    /**
     * Takes the author name and uid directly rather than an entry, and passes the relation string
     * through unchanged to both the request and its listener.
     */
    public static void relationToggle(Context context, String authorName, String uid, String relation) {
        if (context instanceof RootActivity) {
            RootActivity activity = (RootActivity) context;
            ProgressDialogFragment progress = showProgressDialog(activity, R.string
                    .marking_suser);
            activity.getSpiceManager().execute(
                    new SuserToggleRelationSpiceRequest(authorName, uid, relation),
                    new RelationToggleRequestListener(activity, progress, context, relation, authorName));
        }
    }


}
