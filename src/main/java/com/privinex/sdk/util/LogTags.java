package com.privinex.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Log tags of the SDK's classes, and reading a response body.
 */
public class LogTags {
    private static final String PREFIX = "privinex_";

    public static String makeLogTag(String className) {
        // makeLogTag("RestClient") gives "privinex_RestClient".
        return PREFIX + className;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded only after all bytes are read, so a multi-byte character split across
            // buffers stays whole.
            return out.toString("UTF-8");
        } finally {
            // Closed even when a read throws.
            in.close();
        }
    }
}
