/*
 * Stores the channel list and maps of user items in the application's shared preferences as
 * delimited strings and parses them back. Records are joined by '|' and fields by ',';
 * saveChannels pairs with getChannels, and saveSuserMap with getSuserMap under a key the caller
 * supplies. getActiveChannels builds on getChannels by dropping channels that need a login while
 * no one is logged in. A single login toast string is also stored and read.
 */
package com.melrenor.util;

import android.content.SharedPreferences;

import com.melrenor.MelrenorApplication;
import com.melrenor.api.object.ChannelItem;
import com.melrenor.api.object.SuserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtil {
    private static long dayMillis = 86400000L;
    private static long hourMillis = 3600000L;
    private static long twoHoursMillis = 7200000L;

    public static void saveChannels(List<ChannelItem> channels) {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        String channelList = "";

        for (ChannelItem channel : channels) {
            channelList += channel.name + ","
                         + channel.url + ","
                         + (channel.requiresLogin ? "1" : "0") + "|";
        }

        // Chop off the last channel separator.
        int len = channelList.length();
        if (len > 0) {
            channelList = channelList.substring(0, len - 1);
        }

        editor.putString("channelList", channelList);
        // commit writes synchronously before returning, so a following getChannels sees the new
        // list.
        editor.commit();
    }

    public static List<ChannelItem> getChannels() {
        List<ChannelItem> channels = new ArrayList<ChannelItem>();
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        String channelListStr = prefs.getString("channelList", "");

        // An empty or missing entry yields an empty list rather than an error.
        if (channelListStr != null && channelListStr.length() != 0) {
            String[] channelList = channelListStr.split("\\|");

            for (String channelStr : channelList) {
                String channelData[] = channelStr.split(",");

                // Only the exact text "1" marks a login channel; any other flag reads as false.
                boolean loginChannel = channelData[2].equals("1");
                channels.add(new ChannelItem(channelData[0], channelData[1], loginChannel));
            }
        }

        return channels;
    }

    public static List<ChannelItem> getActiveChannels() {
        List<ChannelItem> channels = getChannels();
        List<ChannelItem> removeList = new ArrayList<ChannelItem>();

        for (ChannelItem channel : channels) {
            if (channel.requiresLogin && !MelrenorApplication.isLoggedIn()) {
                removeList.add(channel);
            }
        }
        // Removals are collected first and applied after the loop, since removing from the list
        // while iterating it would throw ConcurrentModificationException.
        channels.removeAll(removeList);

        return channels;
    }

    public static void setLoginToastInfo(String loginToastInfo) {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("loginToastInfo", loginToastInfo);
        editor.commit();
    }

    public static String getLoginToastInfo() {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        return prefs.getString("loginToastInfo", "");
    }

    public static void saveSuserMap(String key, Map<String, SuserItem> suserMap) {
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        String suserList = "";

        // Only the map's values are written; the keys are not stored, and getSuserMap rebuilds
        // them from each item's nick.
        for (SuserItem suserItem : suserMap.values()) {
            suserList += suserItem.id + ","
                       + suserItem.nick + "|";
        }

        // Chop off the last suser separator.
        int len = suserList.length();
        if (len > 0) {
            suserList = suserList.substring(0, len - 1);
        }

        editor.putString(key, suserList);
        editor.commit();
    }

    public static Map<String, SuserItem> getSuserMap(String key) {
        Map<String, SuserItem> suserMap = new HashMap<String, SuserItem>();
        SharedPreferences prefs = MelrenorApplication.getSharedPreferences();
        String suserListStr = prefs.getString(key, "");

        if (suserListStr != null && suserListStr.length() != 0) {
            String[] suserList = suserListStr.split("\\|");

            for (String suserStr : suserList) {
                String suserData[] = suserStr.split(",");
                // The map is keyed by nick, the second field, so two saved items with the same
                // nick collapse into the later one.
                suserMap.put(suserData[1], new SuserItem(suserData[0], suserData[1]));
            }
        }

        return suserMap;
    }
}
