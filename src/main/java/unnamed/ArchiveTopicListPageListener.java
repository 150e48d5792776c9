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

    @Override
    public void onNextPageRequested(int page) {
        ArchiveTopicListFragment.obtainSpiceManager(fragment).execute(
                new ArchiveTopicListSpiceRequest(page), fragment);
    }
}
