// Stand-in for the Vungle SDK (not served here): init makes an ad playable, the listeners handed over are kept
// until removed, and a played ad runs through to a completed view, or is closed early while skip is set.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private static final int VIDEO_MILLIS = 15000;
    /** While set, the user closes each ad a third of the way through. */
    public static boolean skip;

    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playable;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            playable = true;
            for (EventListener l : new ArrayList<>(listeners)) l.onAdPlayableChanged(true);
        });
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(EventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    public void playAd() {
        List<EventListener> now = new ArrayList<>(listeners);
        if (!playable) {
            for (EventListener l : now) l.onAdUnavailable("No ad loaded");
            return;
        }
        for (EventListener l : now) l.onAdStart();
        int watched = skip ? VIDEO_MILLIS / 3 : VIDEO_MILLIS;
        for (EventListener l : now) l.onVideoView(watched == VIDEO_MILLIS, watched, VIDEO_MILLIS);
        for (EventListener l : now) l.onAdEnd(watched == VIDEO_MILLIS, false);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
