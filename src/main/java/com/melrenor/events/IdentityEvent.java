/*
 * Event carrying a user's profile: nick, user id, an info map, info and stat HTML strings, and a
 * list of IdentityItem results. The constructor stores each argument as given.
 */
package com.melrenor.events;

import com.melrenor.api.object.IdentityItem;

import java.util.List;
import java.util.Map;

public class IdentityEvent {

    public String nick;
    public String userId;
    public Map<String, String> infoMap;
    public String infoHtml;
    public String statHtml;
    public List<IdentityItem> results;

    public IdentityEvent(String nick, String userId, Map<String, String> infoMap, String infoHtml, String statHtml, List<IdentityItem> results) {
        this.nick = nick;
        this.userId = userId;
        this.infoMap = infoMap;
        this.infoHtml = infoHtml;
        this.statHtml = statHtml;
        this.results = results;
    }

}
