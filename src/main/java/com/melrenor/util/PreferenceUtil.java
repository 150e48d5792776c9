/*
 * Reads notification and theme settings from the application's shared preferences, falling back
 * when a key is unset to notifications off, type ordinal 0, a ten-minute period and the theme name
 * "AppTheme".
 */
package com.melrenor.util;

import android.content.SharedPreferences;

import com.melrenor.MelrenorApplication;
import com.melrenor.object.NotificationType;

public class PreferenceUtil {
    public static boolean shouldNotifyMessages() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        return prefs.getBoolean("notifyMessagesPref", false);
    }

    public static boolean shouldNotifyEvents() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        return prefs.getBoolean("notifyEventsPref", false);
    }

    public static NotificationType getNotifyType() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        // The type is stored as a string and parsed as an ordinal, for example "2" gives
        // fromOrdinal(2); a non-numeric value throws NumberFormatException.
        return NotificationType.fromOrdinal(Integer.valueOf(prefs.getString("notifyTypePref", "0")));
    }

    public static long getNotifyPeriod() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        // 10 * 60 * 1000 = 600000 ms; the value must be stored as a long, since
        // SharedPreferences.getLong throws ClassCastException for another type.
        return prefs.getLong("notifyPeriodPref", 10 * 60 * 1000);
    }

    public static String getThemeName() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        return prefs.getString("themePref", "AppTheme");
    }
}
