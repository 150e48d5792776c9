/*
 * Event carrying two flags from a periodic check: whether messages were updated and whether
 * tracked items were updated.
 */
package com.melrenor.events;

public class PeriodicEvent {

    public boolean isMessagesUpdated;
    public boolean isTrackedUpdated;

    public PeriodicEvent(boolean isMessagesUpdated, boolean isTrackedUpdated) {
        this.isMessagesUpdated = isMessagesUpdated;
        this.isTrackedUpdated = isTrackedUpdated;
    }

}
