package com.melrenor.object;

/**
 * Entry action type enum.
 *
 */
public enum EntryActionType {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any use that relies
     * on ordinals.
     */
    FAVORITE, VOTE_UP, VOTE_DOWN, DELETE, EDIT, MESSAGE, SHARE
}
