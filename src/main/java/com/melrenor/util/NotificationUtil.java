/*
 * Builds and posts status bar notifications for download progress, new topic entries and new
 * messages, and schedules or cancels the repeating alarm that sends a broadcast to
 * SchedulerEventReceiver. The topic and message notifications share createBaseBuilder and one
 * layout: a count in the title, then up to three bold lines in inbox style with a summary for the
 * rest, or a single content line when there is one item. Each kind posts under its own fixed id,
 * so a new post replaces the previous one; download notifications use the id the caller passes.
 */
package com.melrenor.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.melrenor.activity.ArchiveActivity;
import com.melrenor.activity.EventListActivity;
import com.melrenor.activity.MessageBoxActivity;
import com.melrenor.api.object.MessageBoxItem;
import com.melrenor.api.object.TopicListItem;
import com.melrenor.broadcast.SchedulerEventReceiver;
import com.melrenor.constant.MelrenorConstants;

import java.util.Calendar;
import java.util.List;

import org.melrenor.R;

public class NotificationUtil {
    public static int getDrawableId() {
        int drawableId = R.drawable.notify_raindrop_gray_25_25;
        // API level DONUT or lower gets the black icon, above GINGERBREAD_MR1 the white one, and
        // levels in between keep the gray default.
        if (MelrenorConstants.API_LEVEL <= Build.VERSION_CODES.DONUT) {
            drawableId = R.drawable.notify_raindrop_black;
        } else if (MelrenorConstants.API_LEVEL > Build.VERSION_CODES.GINGERBREAD_MR1) {
            drawableId = R.drawable.notify_raindrop_white_3_0;
        }

        return drawableId;
    }

    private static NotificationCompat.Builder createBaseBuilder(Context context) {
        // Sound plays on the first post only, since setOnlyAlertOnce keeps updates under the same
        // id silent, and auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true);

        int iconId = NotificationUtil.getDrawableId();
        builder.setSmallIcon(iconId);

        return builder;
    }

    public static void notifyDownloadProgress(Context context,
                                              String id,
                                              String title,
                                              int progress) {
        Intent pageIntent = new Intent(context, ArchiveActivity.class);
        pageIntent.setAction("com.melrenor.DownloadTopicAction");

        // A plain builder without default sound, so progress updates stay silent until the
        // download completes.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        int iconId = NotificationUtil.getDrawableId();
        builder.setSmallIcon(iconId);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context,
                                          0,
                                          pageIntent,
                                          PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);

        // progress runs from 0 to 100; at 100 the bar is removed by setProgress(0, 0, false) and
        // the default sound is added.
        if (progress != 100) {
            builder.setProgress(100, progress, false);
            builder.setContentText(context.getString(R.string.downloadInProgress));
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            builder.setProgress(0, 0, false);
            builder.setContentText(context.getString(R.string.downloadComplete));
        }

        NotificationManager notificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // id must be a decimal integer string, or Integer.valueOf throws NumberFormatException;
        // reposting the same id updates the notification in place.
        notificationManager.notify(Integer.valueOf(id), builder.build());
    }

    public static void notifyNewEntry(Context context, List<TopicListItem> topicItemList) {
        Intent pageIntent = new Intent(context, EventListActivity.class);
        pageIntent.setAction("com.melrenor.EventPageAction");

        NotificationCompat.Builder builder = createBaseBuilder(context);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context,
                                          0,
                                          pageIntent,
                                          PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);

        Notification notification;
        // The list must hold at least one item, since the single-item branch reads index 0.
        int topicCount = topicItemList.size();
        String topicCountStr
                = String.format(context.getString(R.string.notify_topic_count), topicCount);
        builder.setContentTitle(topicCountStr);
        // For example, five topics give a badge number of 3, three inbox lines, and a summary
        // formatted with 2 for the rest.
        if (topicCount > 1) {
            if (topicCount < 3) {
                builder.setNumber(topicCount);
            } else {
                builder.setNumber(3);
            }

            // The style is bound to builder, so style.build() returns the builder's notification
            // with the inbox lines added.
            NotificationCompat.InboxStyle style
                    = new NotificationCompat.InboxStyle(builder);

            for (int i = 0; i < topicCount && i < 3; i++) {
                String entryCountStr =
                        String.format(context.getString(R.string.notify_entry_count),
                                      topicItemList.get(i).count);
                String topicNameStr =
                        "<b>" + topicItemList.get(i).name + "</b> " + entryCountStr;
                style.addLine(Html.fromHtml(topicNameStr));
            }

            if (topicCount > 3) {
                String summaryStr = context.getString(R.string.notify_count_summary);
                style.setSummaryText(String.format(summaryStr, topicCount - 3));
            }

            notification = style.build();
        } else {
            String entryCountStr =
                    String.format(context.getString(R.string.notify_entry_count),
                                  topicItemList.get(0).count);

            String topicNameStr = "<b>" + topicItemList.get(0).name + "</b> " + entryCountStr;
            builder.setContentText(Html.fromHtml(topicNameStr));

            notification = builder.build();
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 8975 makes each new-entry notification replace the previous one.
        notificationManager.notify(8975, notification);
    }

    public static void notifyNewMessage(Context context, List<MessageBoxItem> messageItemList) {
        Intent pageIntent = new Intent(context, MessageBoxActivity.class);
        pageIntent.setAction("com.melrenor.MessagePageAction");

        NotificationCompat.Builder builder = createBaseBuilder(context);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context,
                                          0,
                                          pageIntent,
                                          PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);

        Notification notification;
        int messageCount = messageItemList.size();
        String messageCountStr
                = String.format(context.getString(R.string.notify_message_count), messageCount);
        builder.setContentTitle(messageCountStr);
        // Same layout as for topics: a badge capped at 3, up to three lines and a summary for the
        // remainder; one message gets a single content line.
        if (messageCount > 1) {
            if (messageCount < 3) {
                builder.setNumber(messageCount);
            } else {
                builder.setNumber(3);
            }

            NotificationCompat.InboxStyle style
                    = new NotificationCompat.InboxStyle(builder);

            for (int i = 0; i < messageCount && i < 3; i++) {
                String messageStr =
                        "<b>" + messageItemList.get(i).target + "</b> "
                                + messageItemList.get(i).content;
                style.addLine(Html.fromHtml(messageStr));
            }

            if (messageCount > 3) {
                String summaryStr = context.getString(R.string.notify_count_summary);
                style.setSummaryText(String.format(summaryStr, messageCount - 3));
            }

            notification = style.build();
        } else {
            String messageStr =
                    "<b>" + messageItemList.get(0).target + "</b> "
                    + messageItemList.get(0).content;
            builder.setContentText(Html.fromHtml(messageStr));

            notification = builder.build();
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 8974 makes each new-message notification replace the previous one.
        notificationManager.notify(8974, notification);
    }

    public static void setPeriodicAlarm(Context context) {
        // The period is in milliseconds; unset, it is ten minutes (600000).
        long period = PreferenceUtil.getNotifyPeriod();

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SchedulerEventReceiver.class);
        intent.setAction(MelrenorConstants.INTENT_ACTION_PERIODIC);
        PendingIntent pendingIntent
                = PendingIntent.getBroadcast(context,
                                             0,
                                             intent,
                                             PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // RTC_WAKEUP wakes the device; the first broadcast fires one period from now and then
        // repeats every period, for example at now + 600000 and every 600000 ms after.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                                  now + period,
                                  period,
                                  pendingIntent);
    }

    public static void cancelPeriodicAlarm(Context context) {
        Intent intent = new Intent(context, SchedulerEventReceiver.class);
        intent.setAction(MelrenorConstants.INTENT_ACTION_PERIODIC);
        // cancel only removes an alarm whose intent matches this one in component and action,
        // which is why it is built exactly as in setPeriodicAlarm.
        PendingIntent pendingIntent
                = PendingIntent.getBroadcast(context,
                                             0,
                                             intent,
                                             PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager
                = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
