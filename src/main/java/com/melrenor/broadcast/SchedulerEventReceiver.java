package com.melrenor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrenor.MelrenorApplication;
import com.melrenor.api.EksiSpiceService;
import com.melrenor.api.spicerequest.UnreadEventSpiceRequest;
import com.melrenor.api.spicerequest.UnreadMessageThreadsSpiceRequest;
import com.melrenor.constant.MelrenorConstants;
import com.melrenor.object.NotificationType;
import com.melrenor.util.PreferenceUtil;
import com.octo.android.robospice.SpiceManager;

import unnamed.MessageBoxNotifyListener;
import unnamed.TopicListNotifyListener;

/**
 * Receives the periodic alarm set by NotificationUtil, or the unlock of the device when that is
 * the chosen notification type, and asks the site for unread tracked topics and messages. The
 * notify listeners post the notifications and stop this receiver's spice manager when done.
 */
public class SchedulerEventReceiver extends BroadcastReceiver {

    private final SpiceManager spiceManager = new SpiceManager(EksiSpiceService.class);

    // Accessor used by the notify listeners.
    public static SpiceManager getSpiceManager(SchedulerEventReceiver receiver) {
        return receiver.spiceManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The alarm exists only for the periodic type, while the unlock broadcast comes whatever
        // the type is, so only the latter is checked against the setting.
        boolean periodic = MelrenorConstants.INTENT_ACTION_PERIODIC.equals(action);
        boolean unlock = Intent.ACTION_USER_PRESENT.equals(action)
                && PreferenceUtil.getNotifyType() == NotificationType.UNLOCK;

        // Events and messages belong to a signed-in user; a guest has none to check.
        if (!(periodic || unlock) || !MelrenorApplication.isLoggedIn()) {
            return;
        }

        boolean notifyEvents = PreferenceUtil.shouldNotifyEvents();
        boolean notifyMessages = PreferenceUtil.shouldNotifyMessages();
        if (!notifyEvents && !notifyMessages) {
            return;
        }

        // A receiver's own context may not bind services, so the spice service is bound through
        // the application context.
        Context appContext = context.getApplicationContext();
        if (!spiceManager.isStarted()) {
            spiceManager.start(appContext);
        }
        if (notifyEvents) {
            spiceManager.execute(new UnreadEventSpiceRequest(),
                                 new TopicListNotifyListener(this, appContext));
        }
        if (notifyMessages) {
            spiceManager.execute(new UnreadMessageThreadsSpiceRequest(),
                                 new MessageBoxNotifyListener(this, appContext));
        }
    }
}
