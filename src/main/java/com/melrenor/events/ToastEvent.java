/*
 * Event carrying a toast message either as text or as a resource id. Each constructor sets one of
 * them, leaving the other null or 0.
 */
package com.melrenor.events;

public class ToastEvent {

    public String message;
    public int messageId;

    public ToastEvent(String message) {
        this.message = message;
    }

    public ToastEvent(int messageId) {
        this.messageId = messageId;
    }

}
