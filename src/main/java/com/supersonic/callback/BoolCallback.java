/*
 * Callback interface that passes one boolean result to its caller.
 */
package com.supersonic.callback;

public interface BoolCallback {
    void onResult(boolean result);
}
