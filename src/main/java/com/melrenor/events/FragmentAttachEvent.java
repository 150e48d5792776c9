/*
 * Event carrying the class of a fragment that was attached.
 */
package com.melrenor.events;

public class FragmentAttachEvent {

    public Class<?> clazz;

    public FragmentAttachEvent(Class<?> clazz) {
        this.clazz = clazz;
    }
}
