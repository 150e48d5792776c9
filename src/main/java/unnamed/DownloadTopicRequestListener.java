/*
 * Logs the result of downloading a topic, a request started by the browse menu's save action. On
 * success the log line includes the event's entryCount. Neither outcome notifies anything else.
 */
package unnamed;

import android.util.Log;

import com.melrenor.events.DownloadTopicEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class DownloadTopicRequestListener implements RequestListener<DownloadTopicEvent> {
	final EntryBrowseMenuListener owner;
		
	DownloadTopicRequestListener(final EntryBrowseMenuListener owner) {		
		this.owner = owner;
	}
	
	@Override
	public final void onRequestFailure(final SpiceException spiceException) {
		Log.v("DOWN", "Download Error!");
	}

	@Override
	public final void onRequestSuccess(final DownloadTopicEvent event) {
		Log.v("DOWN", "Downloaded: " + event.entryCount + " items");
	}
}
