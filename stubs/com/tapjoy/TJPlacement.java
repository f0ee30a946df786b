// Stand-in for the Tapjoy SDK's placement: keeps its listeners; a request loads content when the
// network has fill, and content shown plays through, pays Tapjoy.reward and is dismissed.
package com.tapjoy;

import android.content.Context;

/**
 * Every listener call here runs synchronously inside requestContent or showContent, whereas the
 * Tapjoy SDK makes these callbacks later, after its network request or display.
 */
public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean ready;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
            return;
        }
        listener.onRequestSuccess(this);
        ready = Tapjoy.fill;
        if (ready) {
            listener.onContentReady(this);
        }
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onContentShow(this);
        if (videoListener != null) {
            videoListener.onVideoStart(this);
        }
        Tapjoy.earn(Tapjoy.reward);
        if (videoListener != null) {
            videoListener.onVideoComplete(this);
        }
        listener.onContentDismiss(this);
    }
}
