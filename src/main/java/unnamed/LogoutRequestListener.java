/*
 * Relays the logout request's result on the activity's bus. A failure becomes a toast event with
 * the logout_fail string, and a success posts the returned LoginEvent unchanged. Unlike
 * LogoutSuccessListener, it does not touch any progress dialog.
 */
package unnamed;

import com.melrenor.activity.RootActivity;
import com.melrenor.events.LoginEvent;
import com.melrenor.events.ToastEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.melrenor.R;

public final class LogoutRequestListener implements RequestListener<LoginEvent> {
	final RootActivity activity;
	
	public LogoutRequestListener(final RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestFailure(final SpiceException spiceException) {
		activity.getBusInstance().post(new ToastEvent(R.string.logout_fail));
	}

	@Override
	public final void onRequestSuccess(final LoginEvent loginEvent) {
		activity.getBusInstance().post(loginEvent);		
	}
}
