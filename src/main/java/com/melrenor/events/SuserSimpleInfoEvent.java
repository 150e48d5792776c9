/*
 * Event carrying simple user info as a map of string pairs.
 */
package com.melrenor.events;

import java.util.Map;

public class SuserSimpleInfoEvent {

    public Map<String, String> infoMap;

    public SuserSimpleInfoEvent(Map<String, String> infoMap) {
        this.infoMap = infoMap;
    }

}
