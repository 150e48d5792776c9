/*
 * Event carrying the TopicListItem whose list entry was clicked.
 */
package com.melrenor.events;

import com.melrenor.api.object.TopicListItem;

public class TopicListItemClickEvent {

    public TopicListItem topic;

    public TopicListItemClickEvent(TopicListItem topic) {
        this.topic = topic;
    }

}
