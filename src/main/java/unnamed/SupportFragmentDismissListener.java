/*
 * Click listener that dismisses dialogFragment; the fragment field is stored but not read here.
 */
package unnamed;

import android.view.View;

import com.dropbox.chooser.android.AppStoreInterstitial.SupportFragment;

public final class SupportFragmentDismissListener implements View.OnClickListener {
    final SupportFragment dialogFragment;
    
    final SupportFragment fragment;
    
    public SupportFragmentDismissListener(SupportFragment fragment, SupportFragment dialogFragment) {
        this.fragment = fragment;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        // Unlike SupportFragmentStoreClickListener, no store is opened after the dismiss.
        dialogFragment.dismiss();
    }
}
