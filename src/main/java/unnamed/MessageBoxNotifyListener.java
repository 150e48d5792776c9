/*
 * Handles the result of a background message box check started by the scheduler receiver.
 * Non-empty results raise a new-message notification. After either success or failure, the
 * listener may stop the receiver's shared spice manager, so it does not stay started once its last
 * request is done.
 */
package unnamed;

import android.content.Context;

import com.melrenor.broadcast.SchedulerEventReceiver;
import com.melrenor.events.MessageBoxEvent;
import com.melrenor.util.NotificationUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public final class MessageBoxNotifyListener implements RequestListener<MessageBoxEvent> {
    final SchedulerEventReceiver receiver;
    final Context context;

    public MessageBoxNotifyListener(SchedulerEventReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onRequestSuccess(MessageBoxEvent event) {
        // A null event skips the notification, but the stop check below still runs.
        if (event != null) {
            // An empty results list means nothing new, so no notification is shown.
            boolean hasMessage = !event.results.isEmpty();
            if (hasMessage) {
                NotificationUtil.notifyNewMessage(context, event.results);
            }
        }

        // Stops only a started manager with no other pending request, so other queued requests
        // still finish. The request being delivered counts as pending until its listener returns.
        if (SchedulerEventReceiver.getSpiceManager(receiver).isStarted()
                && SchedulerEventReceiver.getSpiceManager(receiver).getPendingRequestCount() <= 1) {
            SchedulerEventReceiver.getSpiceManager(receiver).shouldStop();
        }
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // A failure gives no notification but applies the same stop rule. A failed last request
        // therefore also stops the manager.
        if (SchedulerEventReceiver.getSpiceManager(receiver).isStarted()
                && SchedulerEventReceiver.getSpiceManager(receiver).getPendingRequestCount() <= 1) {
            SchedulerEventReceiver.getSpiceManager(receiver).shouldStop();
        }
    }
}
