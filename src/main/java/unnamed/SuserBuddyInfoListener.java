/*
 * Copies the buddy and blocked maps from a buddy info result into MelrenorConstants' static
 * fields, reading the event's infoMap under "buddy" and "blocked". A null event changes nothing,
 * and a failure posts a plain string on the bus.
 */
package unnamed;

import com.melrenor.activity.TopicIndexActivity;
import com.melrenor.bus.BusProvider;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.SuserBuddyInfoEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class SuserBuddyInfoListener implements
		RequestListener<SuserBuddyInfoEvent> {
	final TopicIndexActivity activity;

	public SuserBuddyInfoListener(final TopicIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestFailure(SpiceException spiceException) {
		BusProvider.getInstance().post("SuserBuddyInfo failure");
	}

	@Override
	public final void onRequestSuccess(SuserBuddyInfoEvent event) {		
		if (event != null) {
			MelrenorConstants.suserBuddyMap = event.infoMap.get("buddy");
			MelrenorConstants.suserBlockedMap = event.infoMap.get("blocked");	
		}		
	}
}
