/*
 * Stand-in for Kalle's ConnectTimeoutError: connecting timed out.
 */
package com.yanzhenjie.kalle.exception;

public class ConnectTimeoutError extends ConnectException {

    public ConnectTimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
