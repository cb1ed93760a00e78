/*
 * Stand-in for Kalle's connect.Interceptor: wraps the exchange of a simple request; each one calls
 * chain.proceed() to go on.
 */
package com.yanzhenjie.kalle.connect;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;

import java.io.IOException;

public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {

        Request request();

        Response proceed() throws IOException;
    }
}
