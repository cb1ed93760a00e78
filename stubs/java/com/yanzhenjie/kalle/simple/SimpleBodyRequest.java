/*
 * Stand-in for Kalle's simple.SimpleBodyRequest: a POST, PUT or DELETE with an optional body.
 */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.RequestBody;

public final class SimpleBodyRequest {

    private SimpleBodyRequest() {
    }

    public static final class Api extends Request.Api<Api> {

        public Api(String url, String method) {
            super(url, method);
        }

        public Api body(RequestBody body) {
            return setBody(body);
        }

        public <S, F> void perform(Callback<S, F> callback) {
            new SimpleCall<>(request, callback).perform();
        }
    }
}
