/*
 * Click listener that dismisses dialogFragment; the fragment field is stored but not read here.
 */
package unnamed;

import android.view.View;

import com.dropbox.chooser.android.AppStoreInterstitial.NativeFragment;

public final class NativeFragmentDismissListener implements View.OnClickListener {
    final NativeFragment dialogFragment;
    
    final NativeFragment fragment;
    
    public NativeFragmentDismissListener(NativeFragment fragment, NativeFragment dialogFragment) {
        this.fragment = fragment;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        // Unlike NativeFragmentStoreClickListener, nothing follows the dismiss.
        dialogFragment.dismiss();
    }

}
