/*
 * After a successful favorite request, flips the callback's entry isFavorite flag and sets the
 * favorite image view's selected state to match.
 */
package unnamed;

import com.melrenor.listener.OnEntryActionSuccessListener;

final class FavoriteToggleListener implements OnEntryActionSuccessListener {
    final EntryBrowseActionModeCallback callback;
    
    FavoriteToggleListener(EntryBrowseActionModeCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onEntryActionSuccess() {
        callback.entry.isFavorite = !callback.entry.isFavorite;
        callback.viewHolder.entryFavoriteImageView.setSelected(callback.entry.isFavorite);
    }
}
