// Stand-in for the RevMob SDK's rewarded video (minified b.c.a_2, not served here): a(id) loads one,
// c() shows it through to completion, telling the listener at each step.
package com.revmob.b.c;

import com.revmob.b_2;

public class a_2 {
    /** Whether the network has a video to fill a load; settable for tests. */
    public static boolean fill = true;

    private final b_2 listener;
    private boolean loaded;

    public a_2(b_2 listener) {
        this.listener = listener;
    }

    /** Loads a video. */
    public void a(String id) {
        loaded = fill;
        if (loaded) listener.b();
        else listener.c();
    }

    /** Shows the loaded video; it plays through. */
    public void c() {
        if (!loaded) return;
        loaded = false;
        listener.d();
        listener.e();
        listener.f();
    }

    public boolean ready() {
        return loaded;
    }
}
