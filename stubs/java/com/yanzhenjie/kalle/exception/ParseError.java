/*
 * Stand-in for Kalle's ParseError: the converter failed on the response.
 */
package com.yanzhenjie.kalle.exception;

public class ParseError extends ReadException {

    public ParseError(String message, Throwable cause) {
        super(message, cause);
    }
}
