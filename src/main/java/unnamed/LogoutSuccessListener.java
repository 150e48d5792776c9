/*
 * Relays the logout result on the activity's bus after closing the activity's progress dialog, if
 * one exists. A failure posts a toast event with the logout_fail string, and a success posts the
 * LoginEvent again.
 */
package unnamed;

import com.melrenor.activity.RootActivity;
import com.melrenor.events.LoginEvent;
import com.melrenor.events.ToastEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.melrenor.R;

public final class LogoutSuccessListener implements RequestListener<LoginEvent> {
	
	final RootActivity activity;
	
	public LogoutSuccessListener(final RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestFailure(final SpiceException spiceException) {
		if(RootActivity.getProgressDialog(activity)!=null) {
			// dismissAllowingStateLoss lets the dialog close even when the callback arrives after
			// the activity has saved its state, where a plain dismiss would throw.
			RootActivity.getProgressDialog(activity).dismissAllowingStateLoss();
		}
		activity.getBusInstance().post(new ToastEvent(R.string.logout_fail));
	}

	@Override
	public final void onRequestSuccess(final LoginEvent loginEvent) {
		if(RootActivity.getProgressDialog(activity)!=null) {
			RootActivity.getProgressDialog(activity).dismissAllowingStateLoss();
		}
		activity.getBusInstance().post(loginEvent);
	}
}
