package unnamed;

import com.melrenor.api.spicerequest.ArchiveTopicListSpiceRequest;
import com.melrenor.fragment.ArchiveTopicListFragment;
import com.melrenor.listener.OnNextPageRequestedListener;

/**
 * Loads the requested archive topic list page. The fragment itself is the listener that receives
 * the result.
 */
public final class ArchiveTopicListPageListener implements OnNextPageRequestedListener {
    final ArchiveTopicListFragment fragment;

    public ArchiveTopicListPageListener(ArchiveTopicListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The adapter counts pages from 1 and the request from 0, so the adapter's page 2 is the
     * archive's page 1.
     */
    @Override
    public void onNextPageRequested(int page) {
        ArchiveTopicListFragment.offlineSpiceManagerOf(fragment).execute(
                new ArchiveTopicListSpiceRequest(page - 1), fragment);
    }
}
