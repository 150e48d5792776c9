package com.melrenor.object;

/**
 * Message box type enum.
 *
 */
public enum MessageBoxType {
    /**
     * Selects the message folder: INBOX or ARCHIVE.
     */
    INBOX, ARCHIVE
}
