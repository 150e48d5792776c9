package unnamed;

import android.app.SearchManager;
import android.database.Cursor;
import android.support.v7.widget.SearchView;

import com.melrenor.activity.RootActivity;
import com.melrenor.object.SearchViewInfo;

/**
 * Choosing a suggestion puts its title in the search box and submits it, so it runs the same
 * quick search as a typed query.
 */
public final class SearchSuggestionListener implements SearchView.OnSuggestionListener {
    final SearchViewInfo searchViewInfo;

    /**
     * The activity is not kept: the submit reaches it through the query text listener.
     */
    public SearchSuggestionListener(SearchViewInfo searchViewInfo, RootActivity activity) {
        this.searchViewInfo = searchViewInfo;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Moving over a suggestion by keys lets the search box write it into the text.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = searchViewInfo.suggestionsAdapter.getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            String title = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
            searchViewInfo.searchView.setQuery(title, true);
        }
        return true;
    }
}
