/*
 * Completes a buddy or block toggle request. The progress dialog is hidden on both outcomes. A
 * success with a non-empty user id updates the map chosen by relationType, and a failure posts a
 * "relation toggle failed" toast event through the bus of context.
 */
package unnamed;

import android.content.Context;

import com.melrenor.actions.EntryActions;
import com.melrenor.activity.RootActivity;
import com.melrenor.api.object.SuserItem;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.events.SuserToggleRelationEvent;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.ProgressDialogFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Request callback that mirrors a buddy or block toggle into the shared maps in MelrenorConstants,
 * keyed by user name.
 */
public final class RelationToggleRequestListener implements RequestListener {
    final RootActivity activity;
    
    final ProgressDialogFragment progressDialog;

    final Context context;
   
    /**
     * Expected to be buddy or blocked; any other value makes success change nothing.
     */
    final String relationType;
    
    final String userName;

    public RelationToggleRequestListener(RootActivity activity, ProgressDialogFragment progressDialog, Context context,
            String relationType, String userName) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.context = context;
        this.relationType = relationType;
        this.userName = userName;
    }
    
    @Override
    public final void onRequestSuccess(Object result) {
        SuserToggleRelationEvent toggleRelationEvent = (SuserToggleRelationEvent) result;

        EntryActions.hideProgress(activity, progressDialog);

        if (toggleRelationEvent != null) {
            // A null or empty userId skips every map update, even when result says add or remove.
            if ((toggleRelationEvent.userId != null) && (!toggleRelationEvent.userId.equals(""))) {
                if (relationType.equals("buddy")) {
                    // For example, relationType buddy, result add, userId 42 and userName u1 store
                    // SuserItem(42, u1) under u1 in suserBuddyMap. Result remove drops the u1 key,
                    // and any other result leaves the map alone.
                    if (toggleRelationEvent.result.equals("add")) {
                        MelrenorConstants.suserBuddyMap.put(userName, new SuserItem(toggleRelationEvent.userId, userName));
                    } else if (toggleRelationEvent.result.equals("remove")) {
                        MelrenorConstants.suserBuddyMap.remove(userName);
                    }
                } else if (relationType.equals("blocked")) {
                    if (toggleRelationEvent.result.equals("add")) {
                        MelrenorConstants.suserBlockedMap.put(userName, new SuserItem(toggleRelationEvent.userId, userName));
                    } else if (toggleRelationEvent.result.equals("remove")) {
                        MelrenorConstants.suserBlockedMap.remove(userName);
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        // Unlike the success path, the bus is taken from context cast to RootActivity, not from
        // activity.
        EntryActions.hideProgress(activity, progressDialog);
        ((RootActivity) context).getBusInstance().post(new ToastEvent("relation toggle failed"));
    }
}
