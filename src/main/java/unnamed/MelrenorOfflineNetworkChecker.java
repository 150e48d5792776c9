/*
 * Network checker for the offline spice service. It checks no permissions and always reports the
 * network as available, so that service never treats a request as offline.
 */
package unnamed;

import android.content.Context;

import com.melrenor.api.EksiOfflineSpiceService;
import com.octo.android.robospice.networkstate.NetworkStateChecker;

public final class MelrenorOfflineNetworkChecker implements NetworkStateChecker {
	
	final EksiOfflineSpiceService service;
	
	public MelrenorOfflineNetworkChecker(final EksiOfflineSpiceService service) {
		this.service = service;
	}

	@Override
	public final void checkPermissions(Context context) { }

	@Override
	public final boolean isNetworkAvailable(Context context) {
		return true;
	}
}
