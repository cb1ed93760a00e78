/*
 * Stand-in for Kalle's RequestBody: what a POST/PUT writes, with its content type.
 */
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {

    String contentType();

    void writeTo(OutputStream out) throws IOException;
}
