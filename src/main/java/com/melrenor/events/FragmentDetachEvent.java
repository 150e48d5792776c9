/*
 * Event carrying the class of a fragment that was detached.
 */
package com.melrenor.events;

public class FragmentDetachEvent {

    public Class<?> clazz;

    public FragmentDetachEvent(Class<?> clazz) {
        this.clazz = clazz;
    }
}
