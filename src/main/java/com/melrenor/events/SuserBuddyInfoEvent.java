/*
 * Event carrying a two-level map of SuserItem values, keyed first by one string and then by
 * another.
 */
package com.melrenor.events;

import com.melrenor.api.object.SuserItem;

import java.util.Map;

public class SuserBuddyInfoEvent {

    public Map<String, Map<String, SuserItem>> infoMap;

    public SuserBuddyInfoEvent(Map<String, Map<String, SuserItem>> infoMap) {
        this.infoMap = infoMap;
    }

}
