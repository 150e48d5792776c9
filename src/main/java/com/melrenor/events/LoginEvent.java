/*
 * Event reporting the result of a login or logout: its type, whether it succeeded, the user, and
 * an optional ChannelUpdateEvent.
 */
package com.melrenor.events;

public class LoginEvent {

    public boolean success;
    public String user;
    public ChannelUpdateEvent channelUpdateEvent;
    public LoginEventType type;

    public LoginEvent(LoginEventType type, boolean success, String user) {
        this.success = success;
        this.user = user;
        // null means no channel update accompanies this login event; the four-argument constructor
        // replaces it.
        this.channelUpdateEvent = null;
        this.type = type;
    }

    public LoginEvent(LoginEventType type, boolean success, String user, ChannelUpdateEvent channelUpdateEvent) {
        this(type, success, user);
        this.channelUpdateEvent = channelUpdateEvent;
    }

}
