/*
 * Event carrying the list of ChannelItem results from a channel load.
 */
package com.melrenor.events;

import com.melrenor.api.object.ChannelItem;

import java.util.List;

public class ChannelListEvent {

    public List<ChannelItem> results;

    public ChannelListEvent(List<ChannelItem> results) {
        this.results = results;
    }

}
