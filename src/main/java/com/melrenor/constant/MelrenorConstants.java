package com.melrenor.constant;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.SuserItem;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class MelrenorConstants {

    public static final int API_LEVEL = Build.VERSION.SDK_INT;

    /**
     * The site's own date format and time zone, as its forms send InputStartTime.
     */
    public static final SimpleDateFormat DF_TURKEY = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("tr", "TR"));

    static {
        DF_TURKEY.setTimeZone(TimeZone.getTimeZone("Europe/Istanbul"));
    }

    public static final int DRAWER_COLOR = Color.parseColor("#2E7D32");
    public static final int DRAWER_TEXT_COLOR = Color.parseColor("#FFFFFF");

    public static final String INTENT_ACTION_PERIODIC = "com.melrenor.intent.action.PERIODIC";

    /**
     * An entry link, "https://eksisozluk.com/entry/123": group 1 is the entry id.
     */
    public static final Pattern PATTERN_ENTRY = Pattern.compile("eksisozluk\\.com/entry/(\\d+)");

    /**
     * A topic link, "https://eksisozluk.com/some-topic--42": group 1 is the slug.
     */
    public static final Pattern PATTERN_TOPIC = Pattern.compile("eksisozluk\\.com/([^/?#]+?)--\\d+");

    /**
     * The signed-in user's buddies and blocked users, by nick.
     */
    public static Map<String, SuserItem> suserBuddyMap = new HashMap<>();
    public static Map<String, SuserItem> suserBlockedMap = new HashMap<>();

    /**
     * Every request goes out with the same agent and, once logged in, the session cookie.
     */
    public static void setFixedHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ")");
        connection.setRequestProperty("Accept-Language", "tr-TR,tr;q=0.8");

        String cookie = MelrenorApplication.getInstance().getCookie();
        if (cookie != null && cookie.length() != 0) {
            connection.setRequestProperty("Cookie", cookie);
        }
    }

    /**
     * Spans are attached to one text each, so every call gives a new one.
     */
    public static CharacterStyle getMarkSpan() {
        return new BackgroundColorSpan(Color.parseColor("#FFF59D"));
    }

    public static CharacterStyle getInternalRefAppearance() {
        return new ForegroundColorSpan(Color.parseColor("#388E3C"));
    }

    public static CharacterStyle getExternalRefAppearance() {
        return new StyleSpan(Typeface.ITALIC);
    }
}
