/*
 * Reports the result of deleting an archived topic, a request started by the browse menu's delete
 * action. A failure is only logged. A non-null success event is logged and then posted again on
 * the shared event bus.
 */
package unnamed;

import android.util.Log;

import com.melrenor.bus.BusProvider;
import com.melrenor.events.ArchiveDeleteTopicEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class ArchiveDeleteTopicRequestListener implements RequestListener<ArchiveDeleteTopicEvent> {
	final EntryBrowseMenuListener owner;
		
	ArchiveDeleteTopicRequestListener(final EntryBrowseMenuListener owner) {		
		this.owner = owner;
	}
	
	@Override
	public final void onRequestFailure(final SpiceException spiceException) {
		Log.v("DEL","DB topic deletion error!");
	}

	@Override
	public final void onRequestSuccess(final ArchiveDeleteTopicEvent event) {
		Log.v("DEL","DB topic deletion successful");
		// A null result posts nothing, so subscribers hear only about completed deletions.
		if (event != null) {
			BusProvider.getInstance().post(event);
		}
	}
}
