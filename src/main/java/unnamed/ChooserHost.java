/*
 * Abstracts where the chooser starts activities and gets managers, so an Activity, a platform
 * Fragment or a support Fragment can host it.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;

public interface ChooserHost {
    abstract void startActivityForResult(Intent intent, int requestCode);

    abstract PackageManager getPackageManager();

    abstract FragmentManager getFragmentManager();

    abstract android.support.v4.app.FragmentManager getSupportFragmentManager();
}
