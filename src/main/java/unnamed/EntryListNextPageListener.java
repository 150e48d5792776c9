/*
 * Loads the next page of an entry list when the adapter asks for one, choosing the source by
 * whether the fragment has an entry list id. The requested page is recorded on the fragment first.
 * Results from either request go back to the fragment, which acts as the request listener.
 */
package unnamed;

import com.melrenor.api.spicerequest.ArchiveEntryListSpiceRequest;
import com.melrenor.api.spicerequest.EntryListSpiceRequest;
import com.melrenor.fragment.EntryListFragment;
import com.melrenor.listener.OnNextPageRequestedListener;
import com.octo.android.robospice.persistence.DurationInMillis;

public final class EntryListNextPageListener implements OnNextPageRequestedListener {
    final EntryListFragment fragment;

    public EntryListNextPageListener(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextPageRequested(int page) {
        // Recorded on the fragment before either request is issued.
        fragment.dynamicPage = page;
        // archived lists are loaded from the offline store, others from the cached online request
        if (fragment.entryListId == null || fragment.entryListId.equals("")) {
            EntryListSpiceRequest request =
                new EntryListSpiceRequest(fragment.entryListUrl, page, true);
            // The cache key comes from the request itself. With the one-minute expiry, a repeat
            // request for the same page within a minute can be served from the cache.
            String cacheKey = request.createCacheKey();
            EntryListFragment.spiceManagerOf(fragment).execute(request, cacheKey, DurationInMillis.ONE_MINUTE, fragment);
        } else {
            ArchiveEntryListSpiceRequest request =
                new ArchiveEntryListSpiceRequest(fragment.entryListId, fragment.entryHeaderText,
                    page, true);
            // The offline manager runs this request without a cache key or expiry.
            EntryListFragment.offlineSpiceManagerOf(fragment).execute(request, fragment);
        }
    }
}
