/*
 * Handles the reply to an edit request. The progress dialog is hidden whatever the outcome, and a
 * non-null EditedEntry opens EntryEditActivity for a result. A failure posts an "edit failed"
 * toast event on the activity's bus instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.melrenor.actions.EntryActions;
import com.melrenor.activity.EntryEditActivity;
import com.melrenor.activity.RootActivity;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.ProgressDialogFragment;
import com.melrenor.object.EditedEntry;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class EditEntryRequestListener implements RequestListener {
    final RootActivity activity;
    
    final ProgressDialogFragment progressDialog;

    final Context context;

    public EditEntryRequestListener(RootActivity activity, ProgressDialogFragment progressDialog, Context context) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.context = context;
    }
    
    @Override
    public final void onRequestSuccess(Object result) {
        EditedEntry editedEntry = (EditedEntry) result;

        // Hidden before the null check, so a null result still clears the dialog but opens
        // nothing.
        EntryActions.hideProgress(activity, progressDialog);

        if (editedEntry != null) {
            // The Intent is built from context but started from activity, so the edit screen's
            // result returns to activity with request code 10.
            Intent entryEditIntent = new Intent(context, EntryEditActivity.class);
            entryEditIntent.putExtra("topicName", editedEntry.topicName);
            entryEditIntent.putExtra("inputStartTime", editedEntry.inputStartTime);
            entryEditIntent.putExtra("content", editedEntry.content);
            entryEditIntent.putExtra("requestToken", editedEntry.requestToken);
            entryEditIntent.putExtra("entryId", editedEntry.entryId);
            
            activity.startActivityForResult(entryEditIntent, 10);
        }
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        EntryActions.hideProgress(activity, progressDialog);
        activity.getBusInstance().post(new ToastEvent("edit failed"));
    }
}
