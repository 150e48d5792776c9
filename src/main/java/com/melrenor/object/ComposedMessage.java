/*
 * Holds a message's recipient name, body and request token. The three-argument constructor leaves
 * threadId null; the four-argument one first delegates to it and then sets threadId.
 */
package com.melrenor.object;

/**
 * Message class for message composing.
 */
public class ComposedMessage {
    /* Variables */
    public String threadId;
    public String targetName;
    public String body;
    public String requestToken;

    /**
     * Constructor
     */
    public ComposedMessage(String name, String bodyText, String token) {
        targetName = name;
        body = bodyText;
        requestToken = token;
    }

    /**
     * Constructor with threadId
     */
    public ComposedMessage(String id, String name, String bodyText, String token) {
        this(name, bodyText, token);
        threadId = id;
    }
}
