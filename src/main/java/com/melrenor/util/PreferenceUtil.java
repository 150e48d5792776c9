package com.melrenor.util;

import android.content.SharedPreferences;

import com.melrenor.MelrenorApplication;
import com.melrenor.object.NotificationType;

public class PreferenceUtil {
    public static boolean shouldNotifyMessages() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        boolean notify = prefs.getBoolean("notifyMessagesPref", false);
        return notify;
    }

    public static boolean shouldNotifyEvents() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        boolean notify = prefs.getBoolean("notifyEventsPref", false);
        return notify;
    }

    public static NotificationType getNotifyType() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        NotificationType type =
                NotificationType.fromOrdinal(Integer.valueOf(prefs.getString("notifyTypePref", "0")));
        return type;
    }

    public static long getNotifyPeriod() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        // 10 * 60 * 1000 = 600000 ms, which is 10 minutes.
        long period = prefs.getLong("notifyPeriodPref", 10 * 60 * 1000);
        return period;
    }

    public static String getThemeName() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        return prefs.getString("themePref", "AppTheme");
    }
}
