// Stand-in for the Supersonic SDK's rewarded video listener (minified n).
package com.supersonic.c.e;

import com.supersonic.c.c.g;
import com.supersonic.c.d.i;

public interface n {
    /** Rewarded video initialised. */
    void k_();

    /** Rewarded video init failed. */
    void a_(g error);

    /** Rewarded video opened. */
    void l_();

    /** Rewarded video closed. */
    void m_();

    /** Video availability changed. */
    void a(boolean available);

    /** Video started. */
    void d();

    /** Video ended. */
    void e();

    /** Video watched to its end: the reward it pays. */
    void a(i placement);

    /** Rewarded video show failed. */
    void b_(g error);
}
