/*
 * Requests another page of message threads for the message box. The fragment's url and the
 * adapter's page number form the request, and the fragment receives the result as listener.
 */
package unnamed;

import com.melrenor.api.spicerequest.MessageThreadsSpiceRequest;
import com.melrenor.fragment.MessageBoxFragment;
import com.melrenor.listener.OnNextPageRequestedListener;

public final class MessageBoxNextPageListener implements OnNextPageRequestedListener {
    final MessageBoxFragment fragment;

    public MessageBoxNextPageListener(MessageBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNextPageRequested(int page) {
        MessageBoxFragment.spiceManagerOf(fragment).execute(new MessageThreadsSpiceRequest(fragment.url, page), fragment);
    }
}
