/*
 * Receives fetchVideoOffer's outcome on the main thread: one offer, or none.
 */
package com.privinex.sdk.rest.client;

public interface VideoOfferListener {
    void onOffer(VideoOffer videoOffer);

    void onNoOffer();
}
