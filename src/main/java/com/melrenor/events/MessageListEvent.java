/*
 * Serializable event carrying the message partner, the list of messages and the request token
 * stored with them.
 */
package com.melrenor.events;

import com.melrenor.api.object.MessageListItem;

import java.io.Serializable;
import java.util.LinkedList;

public class MessageListEvent implements Serializable {

    public String messageTo;
    public LinkedList<MessageListItem> results;
    public String requestToken;

    public MessageListEvent(String messageTo, LinkedList<MessageListItem> results, String requestToken) {
        this.messageTo = messageTo;
        this.results = results;
        this.requestToken = requestToken;
    }

}
