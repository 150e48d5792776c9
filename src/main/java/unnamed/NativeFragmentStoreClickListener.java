package unnamed;

import android.view.View;

import com.dropbox.chooser.android.AppStoreInterstitial;
import com.dropbox.chooser.android.AppStoreInterstitial.NativeFragment;

/**
 * Dismisses the dialog, then calls AppStoreInterstitial.openStore with its activity. The fragment
 * field is stored but not read here.
 */
public final class NativeFragmentStoreClickListener implements View.OnClickListener {
    final NativeFragment dialogFragment;
    
    final NativeFragment fragment;
    
    public NativeFragmentStoreClickListener(NativeFragment fragment, NativeFragment dialogFragment) {
        this.fragment = fragment;
        this.dialogFragment = dialogFragment;
    }
    
    @Override
    public final void onClick(View v) {
        dialogFragment.dismiss();
        AppStoreInterstitial.openStore(dialogFragment.getActivity());
    }

}
