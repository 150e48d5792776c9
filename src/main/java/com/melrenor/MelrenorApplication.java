package com.melrenor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.activeandroid.Cache;

/**
 * Holds the signed-in user (SUSER) and the site's session cookie, both kept in the default shared
 * preferences so that they outlive the process.
 */
public class MelrenorApplication extends Application {

    /**
     * The signed-in user's nick, or "" while logged out.
     */
    public static String SUSER = "";

    private static MelrenorApplication instance;

    private String cookie;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Cache.initialize(this);

        SharedPreferences prefs = getSharedPreferences();
        SUSER = prefs.getString("suser", "");
        cookie = prefs.getString("cookie", null);
    }

    public static MelrenorApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static boolean isLoggedIn() {
        return SUSER != null && SUSER.length() != 0;
    }

    public static void setLoggedIn(String nick) {
        SUSER = nick;
        getSharedPreferences().edit().putString("suser", nick).commit();
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
        getSharedPreferences().edit().putString("cookie", cookie).commit();
    }

    /**
     * Forgets the user and the session cookie.
     */
    public void logout() {
        setLoggedIn("");
        setCookie(null);
    }
}
