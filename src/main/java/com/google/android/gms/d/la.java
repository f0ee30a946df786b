package com.google.android.gms.d;

import java.util.concurrent.Callable;

/**
 * Runs a task on the calling thread and returns its result.
 */
@ir
public class la {
    public static <T> T a(Callable<T> task) {
        try {
            return task.call();
        } catch (RuntimeException e) {
            // Unchecked exceptions pass through unwrapped.
            throw e;
        } catch (Exception e) {
            // Checked exceptions are wrapped, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
