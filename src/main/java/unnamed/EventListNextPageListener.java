/*
 * Fetches a further page of the event list on demand. The adapter's page number goes unchanged
 * into an event request, which the fragment's spice manager runs. The fragment receives the result
 * as the request listener.
 */
package unnamed;

import com.melrenor.api.spicerequest.EventSpiceRequest;
import com.melrenor.fragment.EventListFragment;
import com.melrenor.listener.OnNextPageRequestedListener;

public final class EventListNextPageListener implements OnNextPageRequestedListener {
    final EventListFragment fragment;

    public EventListNextPageListener(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextPageRequested(int page) {
        EventSpiceRequest request = new EventSpiceRequest(page);
        EventListFragment.spiceManagerOf(fragment).execute(request, fragment);
    }
}
