/*
 * Starts an archive export when this settings entry is tapped. The request runs on the settings
 * screen's offline spice manager, and the file Uri it produces goes to
 * ArchiveExportRequestListener.
 */
package unnamed;

import android.preference.Preference;

import com.melrenor.activity.Preferences;
import com.melrenor.api.spicerequest.ArchiveExportSpiceRequest;

public final class ArchiveExportClickListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;
	
	public ArchiveExportClickListener(final Preferences preferences) {		
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		ArchiveExportSpiceRequest exportRequest = new ArchiveExportSpiceRequest();
		Preferences.getOfflineSpiceManager(preferences).execute(exportRequest, new ArchiveExportRequestListener(this));
		// Returning true marks the click as handled.
		return true;
	}
}
