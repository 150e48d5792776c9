package unnamed;

import com.melrenor.actions.EntryActions;
import com.melrenor.activity.RootActivity;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.ProgressDialogFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Request callback for an up or down vote. It hides progress on both paths and reports only
 * failure to the user.
 */
public final class VoteRequestListener implements RequestListener {
    final RootActivity activity;

    final ProgressDialogFragment progressDialog;
    
    public VoteRequestListener(RootActivity activity, ProgressDialogFragment progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onRequestSuccess(Object result) {
        Boolean voteResult = (Boolean) result;

        EntryActions.hideProgress(activity, progressDialog);

        voteResult.booleanValue();
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        EntryActions.hideProgress(activity, progressDialog);
        activity.getBusInstance().post(new ToastEvent("up vote failed"));
    }
}
