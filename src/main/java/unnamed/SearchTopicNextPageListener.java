/*
 * Loads the next page of search results. It logs the fragment's search parameters and the page
 * under the "NEXT" tag, then runs a search request for that page. The result goes to the fragment.
 */
package unnamed;

import android.util.Log;

import com.melrenor.api.spicerequest.SearchSpiceRequest;
import com.melrenor.fragment.SearchTopicListFragment;
import com.melrenor.listener.OnNextPageRequestedListener;

public final class SearchTopicNextPageListener implements OnNextPageRequestedListener {
    final SearchTopicListFragment fragment;

    public SearchTopicNextPageListener(SearchTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextPageRequested(int page) {
        Log.v("NEXT", "next page request: " + fragment.searchParams + " " + page);
        // The page number is passed to the request unchanged.
        SearchTopicListFragment.spiceManagerOf(fragment).execute(new SearchSpiceRequest(fragment.searchParams, page), fragment);
    }
}
