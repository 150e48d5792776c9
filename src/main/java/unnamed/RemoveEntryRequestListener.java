/*
 * Completes an entry removal. The progress dialog is hidden on every outcome, a true result takes
 * the item out of the adapter, and a failure posts the remove_fail toast event on the bus of
 * context.
 */
package unnamed;

import android.content.Context;

import com.melrenor.actions.EntryActions;
import com.melrenor.activity.RootActivity;
import com.melrenor.adapter.EntryListAdapter;
import com.melrenor.api.object.EntryListItem;
import com.melrenor.events.ToastEvent;
import com.melrenor.fragment.ProgressDialogFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.melrenor.R;

public final class RemoveEntryRequestListener implements RequestListener {
    final EntryListAdapter adapter;
    
    final EntryListItem item;

    final RootActivity activity;

    final ProgressDialogFragment progressDialog;
    
    final Context context;

    public RemoveEntryRequestListener(RootActivity activity, ProgressDialogFragment progressDialog,
                                      Context context, EntryListAdapter entryListAdapter, EntryListItem entry) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.context = context;
        this.adapter = entryListAdapter;
        this.item = entry;
    }
    
    @Override
    public final void onRequestSuccess(Object result) {
        Boolean removeResult = (Boolean) result;
        EntryActions.hideProgress(activity, progressDialog);

        // A false result only hides the dialog and leaves the adapter unchanged.
        if (removeResult) {
            adapter.remove(item);

            // The success toast and the finish happen only when context is a RootActivity;
            // otherwise the item is removed silently.
            if (context instanceof RootActivity) {
                activity.getBusInstance().post(new ToastEvent(R.string.remove_success));

                // Removing the last item finishes the context activity; for example, a list of one
                // entry closes its screen after removal.
                if (adapter.isEmpty()) {
                    ((RootActivity) context).finish();
                }
            }
        }
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        EntryActions.hideProgress(activity, progressDialog);
        ((RootActivity) context).getBusInstance().post(new ToastEvent(R.string.remove_fail));
    }
}
