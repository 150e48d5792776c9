/*
 * Writes a picked date onto its button as year-month-day text.
 */
package unnamed;

import android.widget.Button;

import com.melrenor.fragment.SearchFormFragment;
import com.melrenor.listener.OnDateSetListener;

public final class SearchDateSetListener implements OnDateSetListener {
    final SearchFormFragment fragment;
    final Button button;

    public SearchDateSetListener(SearchFormFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // The month arrives zero-based, hence the +1. Month and day are zero-padded to two digits,
        // so month 0 and day 5 become "01" and "05".
        String date = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        button.setText(date);
    }
}
