/*
 * Carries out the choice made in an entry's action menu by switching on the menu item id and
 * calling EntryActions. It reaches the entry, the adapter context and the view holder through the
 * parent click listener. Ids outside the listed cases do nothing.
 */
package unnamed;

import com.melrenor.actions.EntryActions;
import com.melrenor.listener.OnEntryActionMenuItemSelectedListener;

import org.melrenor.R;

final class EntryActionMenuItemListener implements OnEntryActionMenuItemSelectedListener {
	final EntryActionMenuClickListener parentHandler;
	
	EntryActionMenuItemListener(final EntryActionMenuClickListener parentHandler) {
		this.parentHandler = parentHandler;
	}
	
	@Override
	public final void onEntryActionMenuItemSelected(int itemId) {
		switch (itemId) {
		case R.id.action_share:				
			EntryActions.share(parentHandler.adapter.context,
					parentHandler.item);
			break;

		case R.id.action_save:			
			EntryActions.save(parentHandler.item);
			break;

		case R.id.action_db_delete:
			EntryActions.dbDelete(parentHandler.item);
			break;

		// Favoriting passes a success callback. The entry's isFavorite flag and the favorite image
		// view change only after the action reports success.
		case R.id.action_favorite:
			EntryActions.favorite(parentHandler.adapter.context,
					parentHandler.item, new EntryFavoriteSuccessListener(this));			
			break;

		// Votes are sent as the strings "1" for up and "-1" for down.
		case R.id.action_vote_up:
			EntryActions.vote(parentHandler.adapter.context,
					parentHandler.item, "1");
			break;

		case R.id.action_vote_down:
			EntryActions.vote(parentHandler.adapter.context,
					parentHandler.item, "-1");
			break;

		case R.id.action_edit:
			EntryActions.edit(parentHandler.adapter.context,
					parentHandler.item);
			break;

		// Delete is the only action that also receives the adapter.
		case R.id.action_delete:
			EntryActions.delete(parentHandler.adapter.context,
					parentHandler.item, parentHandler.adapter);
			break;

		case R.id.action_message:
			EntryActions.message(parentHandler.adapter.context,
					parentHandler.item);
			break;

		// Buddy and blocked both call relationToggle with the entry's author and an empty string.
		// The two cases differ only in the relation name passed last.
		case R.id.action_buddy:
			EntryActions.relationToggle(parentHandler.adapter.context,
					parentHandler.item.author, "", "buddy");
			break;

		case R.id.action_blocked:
			EntryActions.relationToggle(parentHandler.adapter.context,
					parentHandler.item.author, "", "blocked");
			break;
		}
	}	
}
