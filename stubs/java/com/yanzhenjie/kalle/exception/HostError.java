/*
 * Stand-in for Kalle's HostError: the host name does not resolve.
 */
package com.yanzhenjie.kalle.exception;

public class HostError extends ConnectException {

    public HostError(String message, Throwable cause) {
        super(message, cause);
    }
}
