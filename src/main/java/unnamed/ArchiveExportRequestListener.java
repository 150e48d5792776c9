/*
 * Shares the exported archive once the export request returns its Uri. On success it grants access
 * to the file to each package that answers a JSON send intent, then starts a share intent for the
 * file from the settings screen.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.ShareCompat;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

final class ArchiveExportRequestListener implements RequestListener<Uri> {

	final ArchiveExportClickListener owner;
	
	ArchiveExportRequestListener(final ArchiveExportClickListener owner) {		
		this.owner = owner;
	}

	@Override
	public final void onRequestFailure(final SpiceException spiceException) {}

	@Override
	public final void onRequestSuccess(final Uri jsonUri) {
		if (jsonUri != null) {
			// grant access to the exported file for every app that can receive a share
			final Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("application/json");
			// Matching uses only the action and the type, because no stream is attached to this
			// intent yet. Each matching package is granted read and write access before the share
			// starts; without that grant a receiving app could not open the Uri.
			List<ResolveInfo> resInfoList = 
					owner.preferences.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
			    owner.preferences.grantUriPermission(packageName, jsonUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			final Intent intent = ShareCompat.IntentBuilder.from(owner.preferences).setStream(jsonUri).setType("application/json").getIntent();
			// Request code 20: the settings screen deletes the file once the share comes back.
	        owner.preferences.startActivityForResult(intent, 20);
		}
	}
}
