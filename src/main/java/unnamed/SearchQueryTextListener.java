package unnamed;

import android.support.v7.widget.SearchView;

import com.melrenor.activity.RootActivity;
import com.melrenor.api.spicerequest.SuggestedTopicsSpiceRequest;
import com.melrenor.events.QuickSearchEvent;
import com.melrenor.events.SuggestedTopicsEvent;
import com.melrenor.object.SearchViewInfo;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Typing in the search box asks the site for suggestions, whose answer goes out on the bus to the
 * activity's onSuggestedTopics. Submitting posts the query as a quick search.
 */
public final class SearchQueryTextListener implements SearchView.OnQueryTextListener,
        RequestListener<SuggestedTopicsEvent> {
    final SearchViewInfo searchViewInfo;
    final RootActivity activity;

    public SearchQueryTextListener(SearchViewInfo searchViewInfo, RootActivity activity) {
        this.searchViewInfo = searchViewInfo;
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String query = SearchViewInfo.setQuery(searchViewInfo, newText);
        if (query.trim().length() != 0) {
            // Answers are cached under the query, so typing the same text again needs no request.
            SuggestedTopicsSpiceRequest request = new SuggestedTopicsSpiceRequest(query);
            activity.getSpiceManager().execute(request, request.createCacheKey(), DurationInMillis.ONE_HOUR, this);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchViewInfo.setQuery(searchViewInfo, query);
        activity.getBusInstance().post(new QuickSearchEvent(query));
        // Hides the keyboard and the suggestion list; late suggestions do not reopen the list
        // without focus.
        searchViewInfo.searchView.clearFocus();
        return true;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        activity.getBusInstance().post("SuggestedTopics failure");
    }

    @Override
    public void onRequestSuccess(SuggestedTopicsEvent event) {
        if (event != null) {
            activity.getBusInstance().post(event);
        }
    }
}
