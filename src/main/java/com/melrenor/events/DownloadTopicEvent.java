/*
 * Event carrying the id, title and entry count of a topic to download.
 */
package com.melrenor.events;

public class DownloadTopicEvent {

    public String topicId;
    public String topicTitle;
    public int entryCount;

    public DownloadTopicEvent(String topicId, String topicTitle, int entryCount) {
        this.topicId = topicId;
        this.topicTitle = topicTitle;
        this.entryCount = entryCount;
    }

}
