/*
 * Callback receiving a response code and data, with a variant that adds an extra integer.
 */
package com.privinex.sdk.rest.client;

public interface ResponseCallback2 {
    void onResponse(int code, Object data);

    void onResponseWithCode(int code, Object data, int extra);
}
