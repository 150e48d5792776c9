/*
 * Completes a favorite request. Success hides the progress dialog and notifies the optional
 * OnEntryActionSuccessListener, while failure hides it and posts a "favorite failed" toast event
 * on the activity's bus.
 */
package unnamed;

import com.melrenor.actions.EntryActions;
import com.melrenor.activity.RootActivity;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.ProgressDialogFragment;
import com.melrenor.listener.OnEntryActionSuccessListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class FavoriteRequestListener implements RequestListener {
    final RootActivity activity;
    final ProgressDialogFragment progressDialog;
    final OnEntryActionSuccessListener listener;
    
    public FavoriteRequestListener(RootActivity activity, ProgressDialogFragment progressDialog, OnEntryActionSuccessListener listener) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.listener = listener;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        // A false result is a favourite the site refused.
        if (Boolean.FALSE.equals(result)) {
            // Passing null reuses the failure path, which never reads its argument.
            onRequestFailure(null);
            return;
        }
        EntryActions.hideProgress(activity, progressDialog);

        // A null listener still hides the dialog, with nothing to notify.
        if (listener != null) {
            listener.onEntryActionSuccess();
        }
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        EntryActions.hideProgress(activity, progressDialog);
        activity.getBusInstance().post(new ToastEvent("favorite failed"));

    }
}
