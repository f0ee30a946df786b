// Stand-in for the Supersonic SDK's factory (minified q): a() gives the one Supersonic instance.
package com.supersonic.c.e;

public class q {
    private static final p instance = new p();

    public static p a() {
        return instance;
    }
}
