/*
 * Event that wraps a raw query string in a new SearchParams.
 */
package com.melrenor.events;

import com.melrenor.object.SearchParams;

public class QuickSearchEvent {

    public SearchParams query;

    public QuickSearchEvent(String query) {
        this.query = new SearchParams(query);
    }

}
