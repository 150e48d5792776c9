/*
 * Request listener for settings requests whose result needs no handling. Both callbacks do nothing
 * and the stored settings screen is never read, so a request given this listener has no visible
 * outcome.
 */
package unnamed;

import com.melrenor.activity.Preferences;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class PreferencesNoOpRequestListener implements RequestListener<Boolean> {

	final Preferences preferences;

	public PreferencesNoOpRequestListener(final Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void onRequestFailure(final SpiceException spiceException) {
		/* No operation */
	}

	@Override
	public final void onRequestSuccess(final Boolean result) {
		/* No operation */
	}
}
