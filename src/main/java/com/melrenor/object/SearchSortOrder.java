/*
 * Search sort orders, each mapped by toString to a capitalized display word: Topic, Date or Count.
 */
package com.melrenor.object;

/**
 * Search sort order enum.
 */
public enum SearchSortOrder {
    TOPIC, DATE, COUNT;

    @Override
    public final String toString() {
        // This starting value is always overwritten, because the switch covers all three
        // constants.
        String result = "Date";

        switch(this) {
            case TOPIC:
                result =  "Topic";
                break;
            case DATE:
                result = "Date";
                break;
            case COUNT:
                result = "Count";
                break;
        }

        return result;
    }
}
