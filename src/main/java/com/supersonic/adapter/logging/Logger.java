package com.supersonic.adapter.logging;

import android.util.Log;

/**
 * Writes to the Android log under the category's tag; level 0 debug, 1 info, 2 warning, 3 and up error.
 */
public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void log(ErrorCodes.ErrorCategory category, String message, int level) {
        // Level 5 logs as error, and a negative level as debug.
        int priority = level >= 3 ? Log.ERROR : level == 2 ? Log.WARN : level == 1 ? Log.INFO : Log.DEBUG;
        // The tag is "Supersonic " plus the category name.
        Log.println(priority, "Supersonic " + category, message);
    }
}
