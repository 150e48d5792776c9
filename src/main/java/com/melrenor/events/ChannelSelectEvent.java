/*
 * Event carrying the position of the selected channel in the channel list.
 */
package com.melrenor.events;

public class ChannelSelectEvent {

    public int channelPosition;

    public ChannelSelectEvent(int position) {
        this.channelPosition = position;
    }

}
