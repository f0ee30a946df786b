// Stand-in for the RevMob SDK's session (minified a_2, not served here): a session starts and reports it,
// makes rewarded videos, and a() tells whether its video is loaded and ready to show.
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private boolean started;
    private com.revmob.b.c.a_2 video;

    /** Starts a session for the app id; the listener hears a() once it has started. */
    public static a_2 a(Activity activity, b_2 listener, String appId) {
        a_2 session = new a_2();
        new Handler(Looper.getMainLooper()).post(() -> {
            session.started = true;
            listener.a();
        });
        return session;
    }

    /** Whether a loaded video is ready to show. */
    public boolean a() {
        return started && video != null && video.ready();
    }

    /** Makes a rewarded video and loads it. */
    public com.revmob.b.c.a_2 a(Activity activity, b_2 listener) {
        video = new com.revmob.b.c.a_2(listener);
        video.a("");
        return video;
    }
}
