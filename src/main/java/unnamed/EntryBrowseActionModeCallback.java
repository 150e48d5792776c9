/*
 * Drives the contextual action bar for one entry on the browse screen. onCreateActionMode inflates
 * entry_contextual, and onPrepareActionMode shows or hides the account-bound actions from login
 * state and the entry's permission flags. onActionItemClicked finishes the mode, then hands the
 * entry to EntryActions. The entry field comes from EntryActionModeCallback, and
 * CABTextView.SHOULD_FOCUS_WAIT is set while the mode is prepared and cleared when it is
 * destroyed.
 */
package unnamed;

import android.support.v7.internal.view.menu.MenuUnwrapper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.melrenor.MelrenorApplication;
import com.melrenor.actionmode.EntryActionModeCallback;
import com.melrenor.actions.EntryActions;
import com.melrenor.activity.EntryBrowseActivity;
import com.melrenor.view.CABTextView;

import org.melrenor.R;

public final class EntryBrowseActionModeCallback extends EntryActionModeCallback {
    final EntryBrowseActivity activity;
    
    public EntryBrowseActionModeCallback(EntryBrowseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        // Menus are unwrapped with MenuUnwrapper before inflating or searching, so items are added
        // to and found in the underlying menu.
        inflater.inflate(R.menu.entry_contextual, MenuUnwrapper.unwrap(menu));
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Set here and reset in onDestroyActionMode, so it stays true while the mode lives.
        CABTextView.SHOULD_FOCUS_WAIT = true;
        Menu unwrappedMenu = MenuUnwrapper.unwrap(menu);

        MenuItem favorite = unwrappedMenu.findItem(R.id.action_favorite);
        MenuItem voteUp = unwrappedMenu.findItem(R.id.action_vote_up);
        MenuItem voteDown = unwrappedMenu.findItem(R.id.action_vote_down);
        MenuItem delete = unwrappedMenu.findItem(R.id.action_delete);
        MenuItem edit = unwrappedMenu.findItem(R.id.action_edit);
        MenuItem message = unwrappedMenu.findItem(R.id.action_message);

        // When logged out, all six items are hidden whatever the entry allows. When logged in,
        // favorite is always shown and each other item follows its flag; for example, canVote
        // false hides both vote items. Items not looked up here, such as share or save, keep their
        // inflated visibility.
        if (MelrenorApplication.isLoggedIn()) {
            favorite.setVisible(true);

            if (entry.canVote) {
                voteUp.setVisible(true);
                voteDown.setVisible(true);
            } else {
                voteUp.setVisible(false);
                voteDown.setVisible(false);
            }

            if (entry.canDelete) {
                delete.setVisible(true);
            } else {
                delete.setVisible(false);
            }

            if (entry.canEdit) {
                edit.setVisible(true);
            } else {
                edit.setVisible(false);
            }

            if (entry.canMessage) {
                message.setVisible(true);
            } else {
                message.setVisible(false);
            }
        } else {
            favorite.setVisible(false);
            voteUp.setVisible(false);
            voteDown.setVisible(false);
            delete.setVisible(false);
            edit.setVisible(false);
            message.setVisible(false);
        }

        return false;
    }
    
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Every branch finishes the mode before acting, so the bar closes even for an unknown id.
        // Only the default branch reports the click as not handled.
        boolean itemClicked = true;

        switch (item.getItemId()) {
            case R.id.action_db_delete: {
                mode.finish();
                EntryActions.dbDelete(entry);
                break;
            }

            case R.id.action_share: {
                mode.finish();
                EntryActions.share(activity, entry);
                break;
            }

            case R.id.action_save: {
                mode.finish();
                EntryActions.save(entry);
                break;
            }

            case R.id.action_favorite: {
                mode.finish();
                // On success FavoriteToggleListener flips entry.isFavorite and the favorite icon's
                // selected state.
                EntryActions.favorite(activity, entry, new FavoriteToggleListener(this));
                break;
            }

            case R.id.action_vote_up: {
                mode.finish();
                // Votes are passed as the strings 1 and -1.
                EntryActions.vote(activity, entry, "1");
                break;
            }

            case R.id.action_vote_down: {
                mode.finish();
                EntryActions.vote(activity, entry, "-1");
                break;
            }

            case R.id.action_delete: {
                mode.finish();
                break;
            }

            case R.id.action_edit: {
                mode.finish();
                EntryActions.edit(activity, entry);
                break;
            }

            case R.id.action_message: {
                mode.finish();
                EntryActions.message(activity, entry);
                break;
            }

            case R.id.action_buddy: {
                mode.finish();
                // The buddy and blocked strings are the relationType values
                // RelationToggleRequestListener checks.
                EntryActions.relationToggle(activity, entry.author, "", "buddy");
                break;
            }

            case R.id.action_blocked: {
                mode.finish();
                EntryActions.relationToggle(activity, entry.author, "", "blocked");
                break;
            }

            default: {
                mode.finish();
                itemClicked = false;
            }
        }

        return itemClicked;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        CABTextView.SHOULD_FOCUS_WAIT = false;
    }
}
