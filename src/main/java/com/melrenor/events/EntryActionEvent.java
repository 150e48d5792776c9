/*
 * Event carrying the EntryActionType chosen for an entry.
 */
package com.melrenor.events;

import com.melrenor.object.EntryActionType;

public class EntryActionEvent {

    public EntryActionType actionType;

    public EntryActionEvent(EntryActionType actionType) {
        this.actionType = actionType;
    }

}
