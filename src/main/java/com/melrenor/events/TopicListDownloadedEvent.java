/*
 * Event carrying the index URL of a topic list that finished downloading.
 */
package com.melrenor.events;

public class TopicListDownloadedEvent {

    public String topicIndexUrl;

    public TopicListDownloadedEvent(String topicIndexUrl) {
        this.topicIndexUrl = topicIndexUrl;
    }

}
