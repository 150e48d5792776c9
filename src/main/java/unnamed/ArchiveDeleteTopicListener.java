/*
 * Receives the outcome of a batch topic deletion run against the local database and hands a
 * successful result to the archive topic list fragment so it can react. A failure is only logged
 * under the "DEL" tag, and the fragment gets no call.
 */
package unnamed;

import android.util.Log;

import com.melrenor.events.ArchiveDeleteTopicEvent;
import com.melrenor.fragment.ArchiveTopicListFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class ArchiveDeleteTopicListener implements RequestListener<ArchiveDeleteTopicEvent> {
    final ArchiveTopicListFragment fragment;

    public ArchiveDeleteTopicListener(ArchiveTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(ArchiveDeleteTopicEvent event) {
        Log.v("DEL", "DB batch topic deletion successful");
        // The whole event is passed on unchanged.
        fragment.onArchiveDeleteTopic(event);
    }

    @Override
    public void onRequestFailure(SpiceException e) {

        Log.v("DEL", "DB batch topic deletion error!");

    }
}
