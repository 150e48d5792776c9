/*
 * Two kinds of login event, LOGIN and LOGOUT, as carried in LoginEvent.type.
 */
package com.melrenor.events;

public enum LoginEventType {
    LOGIN, LOGOUT
}
