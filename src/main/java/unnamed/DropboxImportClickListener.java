/*
 * Opens the Dropbox chooser from a settings entry and asks for the file content result type. It
 * launches from the settings screen with request code 30, which that screen receives back;
 * returning true consumes the click.
 */
package unnamed;

import android.preference.Preference;

import com.dropbox.chooser.android.DbxChooser;
import com.melrenor.activity.Preferences;

public final class DropboxImportClickListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;
	
	public DropboxImportClickListener(final Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		
		Preferences.getDbxChooser(preferences).forResultType(DbxChooser.ResultType.FILE_CONTENT).launch(preferences, 30);	
		
		return true;
	}
}
