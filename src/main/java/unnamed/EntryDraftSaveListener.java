/*
 * Receives the result of saving an entry draft from the compose screen. Both outcomes turn off the
 * progress indicator, and a failure also posts a toast event. A true result closes the compose
 * screen with RESULT_CANCELED and no data.
 */
package unnamed;

import android.app.Activity;

import com.melrenor.activity.EntryComposeActivity;
import com.melrenor.bus.BusProvider;
import com.melrenor.events.ToastEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * RequestListener for saving entry drafts
 *
 */
public final class EntryDraftSaveListener implements RequestListener<Boolean> {
	/**
	 * Turns the progress indicator off once the draft save returns or fails.
	 */
	final EntryComposeActivity activity; 
	
	public EntryDraftSaveListener(final EntryComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestFailure(final SpiceException spiceException) {			
		activity.setProgressBarIndeterminateVisibility(false);
		BusProvider.getInstance().post(new ToastEvent("Entry draft save failure"));		
	}

	@Override
	public final void onRequestSuccess(final Boolean result) {		
		activity.setProgressBarIndeterminateVisibility(false);
		// A false result leaves the compose screen open.
		if (result) {
			activity.setResult(Activity.RESULT_CANCELED, null);	
			activity.finish();
		}
	}
}
