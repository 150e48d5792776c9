/*
 * Two notification kinds with display names from toString, plus a reverse lookup by ordinal.
 */
package com.melrenor.object;

/**
 * Notification type enum.
 *
 */
public enum NotificationType {
    UNLOCK, PERIODIC;

    @Override
    public final String toString() {
        String result = "Unlock";

        switch(this) {
            case UNLOCK:
                result =  "Unlock";
                break;
            case PERIODIC:
                result = "Periodic";
                break;
        }

        return result;
    }

    /**
     * Only ordinal 1 yields PERIODIC. Every other value, including 0, negatives and numbers out of
     * range, falls back to UNLOCK.
     */
    public static NotificationType fromOrdinal(int ordinal) {
        NotificationType result = UNLOCK;

        if(ordinal == 1) {
            result = PERIODIC;
        }

        return result;
    }
}
