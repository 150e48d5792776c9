/*
 * ChooserHost for a platform Fragment. Activities start from the fragment so results return to its
 * onActivityResult, and the package and fragment managers come from its activity. The support
 * manager is always null here.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dropbox.chooser.android.DbxChooser;

public final class FragmentChooserHost implements ChooserHost {
	final Fragment fragment;

    final DbxChooser chooser;

    public FragmentChooserHost(DbxChooser chooser, Fragment fragment) {
        this.chooser = chooser;
        this.fragment = fragment;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public PackageManager getPackageManager() {
        // getActivity is null while the fragment is detached, and both getters then return null
        // rather than throw.
        Activity activity = fragment.getActivity();
        return (activity == null) ? null : activity.getPackageManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        Activity activity = fragment.getActivity();
        return (activity == null) ? null : activity.getFragmentManager();
    }

    @Override
    public android.support.v4.app.FragmentManager getSupportFragmentManager() {
        /* Can't ask for support FragmentManager from non-support Fragment */
        return null;
    }
}
