/*
 * Lets the chooser start activities and reach fragment managers through an Activity, as one of the
 * ChooserHost implementations. Results of startActivityForResult come back to that activity's
 * onActivityResult. The chooser field is stored but not read here.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.dropbox.chooser.android.DbxChooser;

public final class ActivityChooserHost implements ChooserHost {
    final Activity activity;

    final DbxChooser chooser;

    public ActivityChooserHost(DbxChooser chooser, Activity activity) {
        this.chooser = chooser;
        this.activity = activity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PackageManager getPackageManager() {
        return activity.getPackageManager();
    }

    @SuppressLint("NewApi")
    @Override
    public FragmentManager getFragmentManager() {
        // Stays null if the call throws NoSuchMethodError, so callers must handle a null manager.
        FragmentManager fm = null;
        try {
            fm = activity.getFragmentManager();
        } catch (NoSuchMethodError e) {
            /* Activity.getFragmentManager() is missing on older platforms */
        }
        return fm;
    }

    @Override
    public android.support.v4.app.FragmentManager getSupportFragmentManager() {
        android.support.v4.app.FragmentManager fm = null;
        // Only a FragmentActivity has a support manager; any other Activity yields null.
        if (activity instanceof FragmentActivity) {
            fm = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        return fm;
    }
}
