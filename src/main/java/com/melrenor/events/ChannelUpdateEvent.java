/*
 * Event carrying a flag that tells whether the channels were updated.
 */
package com.melrenor.events;

public class ChannelUpdateEvent {

    public boolean isChannelUpdated;

    public ChannelUpdateEvent(boolean isChannelUpdated) {
        this.isChannelUpdated = isChannelUpdated;
    }

}
