/*
 * Event carrying statistics as lists of IdentityItem, grouped by string key.
 */
package com.melrenor.events;

import com.melrenor.api.object.IdentityItem;

import java.util.List;
import java.util.Map;

public class StatisticsEvent {

    public Map<String, List<IdentityItem>> results;

    public StatisticsEvent(Map<String, List<IdentityItem>> results) {
        this.results = results;
    }

}
