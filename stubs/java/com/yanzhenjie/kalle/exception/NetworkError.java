/*
 * Stand-in for Kalle's NetworkError: the configured Network says no network is available.
 */
package com.yanzhenjie.kalle.exception;

public class NetworkError extends ConnectException {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
