/*
 * Receives the bitmap that ApiClient.loadBitmap decoded, called on the main thread.
 */
package com.privinex.sdk.rest.client;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
