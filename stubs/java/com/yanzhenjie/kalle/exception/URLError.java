/*
 * Stand-in for Kalle's URLError: the url cannot be parsed.
 */
package com.yanzhenjie.kalle.exception;

public class URLError extends ConnectException {

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
