/*
 * Event carrying a ready SearchParams query.
 */
package com.melrenor.events;

import com.melrenor.object.SearchParams;

public class SearchEvent {

    public SearchParams query;

    public SearchEvent(SearchParams query) {
        this.query = query;
    }

}
