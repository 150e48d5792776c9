/*
 * Handles the channel list request for the topic index screen. A failure posts a plain string on
 * the bus. A non-null result is posted as an event, and then the screen's channel spinner is
 * built.
 */
package unnamed;

import com.melrenor.activity.TopicIndexActivity;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.ChannelUpdateEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class ChannelListRequestListener implements RequestListener<ChannelUpdateEvent> {
	final TopicIndexActivity activity;
	
	public ChannelListRequestListener(final TopicIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestFailure(SpiceException spiceException) {
		BusProvider.getInstance().post("ChannelList failure");
	}

	@Override
	public final void onRequestSuccess(ChannelUpdateEvent event) {
		if (event != null) {
			BusProvider.getInstance().post(event);
			TopicIndexActivity.setupChannelSpinner(activity);
			
			// The update check runs only while the flag returned by getUpdateChecked is still
			// false.
			if (!TopicIndexActivity.getUpdateChecked(activity).get()) {
				TopicIndexActivity.checkForUpdates(activity);
			}
		}
	}	
}
