/*
 * Runs after a favorite action reports success. It flips the entry's isFavorite flag and sets the
 * holder's favorite image view to the matching selected state: shown selected when favorited, not
 * selected otherwise.
 */
package unnamed;

import com.melrenor.listener.OnEntryActionSuccessListener;

final class EntryFavoriteSuccessListener implements OnEntryActionSuccessListener {
	final EntryActionMenuItemListener menuItemListener;
	
	EntryFavoriteSuccessListener(final EntryActionMenuItemListener menuItemListener) {
		this.menuItemListener = menuItemListener;		
	}

	@Override
	public final void onEntryActionSuccess() {
		menuItemListener.parentHandler.item.isFavorite = !menuItemListener.parentHandler.item.isFavorite;
		menuItemListener.parentHandler.holder.entryFavoriteImageView.setSelected(menuItemListener.parentHandler.item.isFavorite);		
	}
}
