/*
 * Opens the search form's date picker by delegating to the fragment and passing the clicked view
 * on to it.
 */
package unnamed;

import android.view.View;

import com.melrenor.fragment.SearchFormFragment;

public final class SearchDatePickerClickListener implements View.OnClickListener {
    final SearchFormFragment fragment;

    public SearchDatePickerClickListener(SearchFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePickerDialog(view);
    }
}
