/*
 * Builds and configures a support SearchView for a RootActivity and keeps the current query
 * string. The view is taken from the menu's search item, or, when there is no menu, created on the
 * action bar's themed context. Either way it is iconified by default, given a hint, and wired to
 * query-text and suggestion listeners that receive this object and the activity. It also gets a
 * SuggestionsAdapter over an empty cursor. Those listeners can read and write the stored query
 * through the static accessors.
 */
package com.melrenor.object;

import android.app.SearchManager;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.melrenor.activity.RootActivity;
import com.melrenor.adapter.SuggestionsAdapter;

import org.melrenor.R;

import unnamed.SearchQueryTextListener;
import unnamed.SearchSuggestionListener;

/**
 * SearchView helper class.
 *
 */
public class SearchViewInfo {
    /* Constants */
    public static final String[] COLUMNS = new String[]{ BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, };
    /* Variables */
    public SearchView searchView;
    public SuggestionsAdapter suggestionsAdapter;
    private String query;

    /**
     * Constructor.
     */
    public SearchViewInfo(RootActivity activity) {
        initSearchView(activity, null);
    }

    /**
     * Constructor.
     */
    public SearchViewInfo(RootActivity activity, Menu menu) {
        initSearchView(activity, menu);
    }

    /**
     * Initialize searchview.
     */
    private void initSearchView(RootActivity activity, Menu menu) {
        if(menu != null) {
            // Assumes the menu holds R.id.menuSearch with a SearchView as its action view.
            searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menuSearch));
        } else {
            searchView = new SearchView(activity.getSupportActionBar().getThemedContext());
        }
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(false);
        searchView.setQueryHint(activity.getString(R.string.hint_searchbar));
        searchView.setOnQueryTextListener(new SearchQueryTextListener(this, activity));
        searchView.setOnSuggestionListener(new SearchSuggestionListener(this, activity));
        suggestionsAdapter = new SuggestionsAdapter(activity.getSupportActionBar().getThemedContext(), new MatrixCursor(COLUMNS));
        searchView.setSuggestionsAdapter(suggestionsAdapter);
    }

    /**
     * Get query.
     */
    public static String getQuery(SearchViewInfo s) {
        return s.query;
    }

    /**
     * Set query.
     */
    public static String setQuery(SearchViewInfo s, String query) {
        s.query = query;
        return query;
    }
}
