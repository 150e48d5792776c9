package unnamed;

import com.melrenor.api.spicerequest.IndexSpiceRequest;
import com.melrenor.fragment.TopicListFragment;
import com.melrenor.listener.OnNextPageRequestedListener;

/**
 * Requests the given page of the fragment's topic index. The fragment is the listener that
 * receives the result.
 */
public final class TopicPageLoadListener implements OnNextPageRequestedListener {
    final TopicListFragment fragment;

    public TopicPageLoadListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextPageRequested(int page) {
        TopicListFragment.spiceManagerOf(fragment).execute(
                new IndexSpiceRequest(fragment.topicIndexUrl, page), fragment);
    }
}
