// Stand-in for the Supersonic SDK's offerwall listener (minified k).
package com.supersonic.c.e;

import com.supersonic.c.c.g;

public interface k {
    /** Offerwall initialised. */
    void a();

    /** Offerwall opened. */
    void b();

    /** Offerwall closed. */
    void c();

    /** Offerwall init failed. */
    void a(g error);

    /** Offerwall show failed. */
    void b(g error);

    /** Getting offerwall credits failed. */
    void c(g error);

    /** Credits earned on the offerwall; true when the app has taken them. */
    boolean a(int credits, int totalCredits, boolean totalCreditsFlag);
}
