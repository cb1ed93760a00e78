/*
 * Stand-in for Kalle's simple.SimpleUrlRequest: a request without body (GET), params in the query.
 */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Request;

public final class SimpleUrlRequest {

    private SimpleUrlRequest() {
    }

    public static final class Api extends Request.Api<Api> {

        public Api(String url, String method) {
            super(url, method);
        }

        public <S, F> void perform(Callback<S, F> callback) {
            new SimpleCall<>(request, callback).perform();
        }
    }
}
