package unnamed;

import android.util.Log;

import com.melrenor.api.spicerequest.SearchSpiceRequest;
import com.melrenor.fragment.SearchTopicListFragment;
import com.melrenor.listener.OnNextPageRequestedListener;

public final class SearchTopicSecondNextPageListener implements OnNextPageRequestedListener {
    final SearchTopicListFragment fragment;

    public SearchTopicSecondNextPageListener(SearchTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextPageRequested(int page) {
        Log.v("NEXT", "next page request: " + fragment.searchParams + " " + page);
        // Same request as the other search page listener, but the manager comes from
        // spiceManagerFrom.
        SearchTopicListFragment.spiceManagerFrom(fragment).execute(new SearchSpiceRequest(fragment.searchParams, page), fragment);
    }
}
