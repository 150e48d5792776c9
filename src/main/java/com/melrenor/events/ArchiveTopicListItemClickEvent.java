/*
 * Event carrying the stored Topic whose archive list item was clicked.
 */
package com.melrenor.events;

import com.melrenor.db.Topic;

public class ArchiveTopicListItemClickEvent {

    public Topic topic;

    public ArchiveTopicListItemClickEvent(Topic topic) {
        this.topic = topic;
    }

}
