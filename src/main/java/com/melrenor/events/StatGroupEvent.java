/*
 * Event carrying the name of the selected statistics group.
 */
package com.melrenor.events;

public class StatGroupEvent {

    public String selectedGroup;

    public StatGroupEvent(String group) {
        this.selectedGroup = group;
    }
}
