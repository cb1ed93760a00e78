/*
 * Stand-in for Kalle's ReadException: the response could not be read.
 */
package com.yanzhenjie.kalle.exception;

import java.io.IOException;

public class ReadException extends IOException {

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
