/*
 * Reports failures of the watch request started from the topic menu by posting plain strings on
 * the bus. One string is posted for a request error and another when the request returns false. A
 * true result posts nothing, because the menu already flipped the tracked flag.
 */
package unnamed;

import com.melrenor.bus.BusProvider;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class WatchTopicRequestListener implements RequestListener<Boolean> {
	final EntryBrowseMenuListener owner;	
	
	WatchTopicRequestListener(final EntryBrowseMenuListener owner) {		
		this.owner = owner;		
	}

	@Override
	public final void onRequestFailure(SpiceException spiceException) {
		BusProvider.getInstance().post("WatchTopic failure");
	}

	@Override
	public final void onRequestSuccess(Boolean result) {
		if (!result) { // watch failed
			BusProvider.getInstance().post("Watch failed");
		}
	}
}
