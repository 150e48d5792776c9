package com.melrenor.object;

/**
 * Message type enum.
 *
 */
public enum MessageType {
    /**
     * Marks a message as received (INCOMING) or sent (OUTGOING).
     */
    INCOMING, OUTGOING
}
