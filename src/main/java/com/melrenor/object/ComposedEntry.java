/*
 * Holds a new entry's topic name, topic URL, body and input start time as strings. Note that the
 * constructor takes the start time before the body.
 */
package com.melrenor.object;

/**
 * Entry class for entry composing.
 */
public class ComposedEntry {
    /* Variables */
    public String topicName;
    public String topicUrl;
    public String body;
    public String inputStartTime;

    /**
     * Constructor.
     */
    public ComposedEntry(String title, String url, String initTime, String bodyText) {
        topicName = title;
        topicUrl = url;
        inputStartTime = initTime;
        body = bodyText;
    }
}
