/*
 * Forwards clicks on the search form's search control to the form fragment, passing the clicked
 * view along.
 */
package unnamed;

import android.view.View;

import com.melrenor.fragment.SearchFormFragment;

public final class SearchClickListener implements View.OnClickListener {
    final SearchFormFragment fragment;

    public SearchClickListener(SearchFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchClick(view);
    }
}
