/*
 * Stand-in for Kalle's ReadTimeoutError: reading the response timed out.
 */
package com.yanzhenjie.kalle.exception;

public class ReadTimeoutError extends ReadException {

    public ReadTimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
