/*
 * Copies the buddy and blocked maps into MelrenorConstants exactly as SuserBuddyInfoListener does.
 * It then starts the topic index screen's update check if the getUpdateChecked flag is still
 * false. A failure posts a plain string on the bus.
 */
package unnamed;

import com.melrenor.activity.TopicIndexActivity;
import com.melrenor.bus.BusProvider;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.SuserBuddyInfoEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class SuserBuddyInfoRefreshListener implements RequestListener<SuserBuddyInfoEvent> {

	final TopicIndexActivity activity;
	
	public SuserBuddyInfoRefreshListener(final TopicIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestFailure(SpiceException spiceException) {
		BusProvider.getInstance().post("SuserBuddyInfo failure");
	}

	@Override
	public final void onRequestSuccess(SuserBuddyInfoEvent event) {
		// A null event skips both the map update and the update check.
		if (event != null) {
			MelrenorConstants.suserBuddyMap = event.infoMap.get("buddy");
			MelrenorConstants.suserBlockedMap = event.infoMap.get("blocked");
			if (!TopicIndexActivity.getUpdateChecked(activity).get()) {
				TopicIndexActivity.checkForUpdates(activity);
			}
		}
	}
	
}
