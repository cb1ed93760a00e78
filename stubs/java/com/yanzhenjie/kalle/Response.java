/*
 * Stand-in for Kalle's Response: status code, headers and the whole body, read once from the
 * connection so interceptors and the converter can both read it.
 */
package com.yanzhenjie.kalle;

import java.nio.charset.StandardCharsets;

public class Response {

    private final int mCode;
    private final Headers mHeaders;
    private final Body mBody;

    public Response(int code, Headers headers, byte[] body) {
        mCode = code;
        mHeaders = headers;
        mBody = new Body(body);
    }

    public int code() {
        return mCode;
    }

    public Headers headers() {
        return mHeaders;
    }

    public Body body() {
        return mBody;
    }

    public static final class Body {

        private final byte[] mBytes;

        Body(byte[] bytes) {
            mBytes = bytes;
        }

        public String string() {
            return new String(mBytes, StandardCharsets.UTF_8);
        }
    }
}
