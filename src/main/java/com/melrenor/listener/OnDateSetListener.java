package com.melrenor.listener;

/**
 * Interface for listening onDateSet() events
 */
public interface OnDateSetListener {
    /**
     * Receives the picked date as separate year, month and day values.
     */
    public void onDateSet(final int year, final int month, final int day);
}
