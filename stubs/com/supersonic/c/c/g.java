// Stand-in for the Supersonic SDK's error (minified g): a code and a message.
package com.supersonic.c.c;

public class g {
    private final int code;
    private final String message;

    public g(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
