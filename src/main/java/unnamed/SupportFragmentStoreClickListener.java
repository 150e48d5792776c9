package unnamed;

import android.view.View;

import com.dropbox.chooser.android.AppStoreInterstitial;
import com.dropbox.chooser.android.AppStoreInterstitial.SupportFragment;

/**
 * Dismisses the dialog, then calls AppStoreInterstitial.openStore with its activity. The fragment
 * field is stored but not read here.
 */
public final class SupportFragmentStoreClickListener implements View.OnClickListener {
    final SupportFragment dialogFragment;
    
    final SupportFragment fragment;
    
    public SupportFragmentStoreClickListener(SupportFragment fragment, SupportFragment dialogFragment) {
        this.fragment = fragment;
        this.dialogFragment = dialogFragment;
    }
    
    @Override
    public final void onClick(View v) {
        dialogFragment.dismiss();
        AppStoreInterstitial.openStore(dialogFragment.getActivity());
    }

}
