/*
 * ChooserHost for a support-library Fragment. Activities start from the fragment so results return
 * to it, and the package and support fragment managers come from its FragmentActivity. The
 * platform fragment manager is always null here.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dropbox.chooser.android.DbxChooser;

public final class SupportFragmentChooserHost implements ChooserHost {
    final Fragment fragment;

    final DbxChooser chooser;

    public SupportFragmentChooserHost(DbxChooser chooser, Fragment fragment) {
        this.chooser = chooser;
        this.fragment = fragment;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public PackageManager getPackageManager() {
        // getActivity is null when the fragment is not attached, so this getter and the support
        // manager getter both return null then.
        Activity activity = fragment.getActivity();
        return (activity == null) ? null : activity.getPackageManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        /* Can't ask for non-support FragmentManager from support Fragment */
        return null;
    }

    @Override
    public android.support.v4.app.FragmentManager getSupportFragmentManager() {
        FragmentActivity activity = fragment.getActivity();
        return (activity == null) ? null : activity.getSupportFragmentManager();
    }
}
