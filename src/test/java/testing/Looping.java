package testing;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

public final class Looping {
    /** Runs the main looper, where Volley's and the stand-ins' answers arrive, until done holds; at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // Idles once before the first check so that results already posted count.
        ShadowLooper.idleMainLooper();
        while (!done.getAsBoolean()) {
            // Fails after 10 s of wall-clock time; the sleep lets background threads post.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
