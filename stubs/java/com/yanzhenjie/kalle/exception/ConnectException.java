/*
 * Stand-in for Kalle's ConnectException: the request could not reach the server.
 */
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

public class ConnectException extends IOException {

    public ConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
