/*
 * Event carrying the stored Topic that an archive delete applies to.
 */
package com.melrenor.events;

import com.melrenor.db.Topic;

public class ArchiveDeleteTopicEvent {

    public Topic topic;

    public ArchiveDeleteTopicEvent(Topic topic) {
        this.topic = topic;
    }

}
