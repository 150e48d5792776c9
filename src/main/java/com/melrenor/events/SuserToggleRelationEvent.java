/*
 * Event carrying a user id and the result string of a relation toggle for that user.
 */
package com.melrenor.events;

public class SuserToggleRelationEvent {

    public String userId;
    public String result;

    public SuserToggleRelationEvent(String userId, String result) {
        this.userId = userId;
        this.result = result;
    }

}
