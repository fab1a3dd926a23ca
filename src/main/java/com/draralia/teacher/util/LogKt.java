package com.draralia.teacher.util;

// Logging stubs; all output is discarded.
public class LogKt {
    /**
     * This goes through logMessage, so numbers are discarded too.
     */
    public static final void logNumber(Number number) {
        logMessage(String.valueOf(number));
    }

    public static final void logMessage(String message) {
        // no-op
    }

    public static final void logError(String message) {
        // no-op
    }
}
