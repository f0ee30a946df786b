package com.privinex.sdk.rest.client;

/**
 * Result of a request to the ad network's API, delivered on the main thread with the HTTP status
 * code; code 0 means the request did not reach the server.
 */
public interface ResponseCallback {
    /**
     * response is the parsed type, or the raw text when there is no type or the reply was a 404.
     */
    void onSuccess(int code, Object response);

    /**
     * response is the error body, or "" when none was read.
     */
    void onFailure(int code, Object response);
}
