/*
 * Copies each received byte, in order, into a list of boxed bytes for the callback handler.
 */
package com.telrovex.fastPrint.sdk.cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * Data received from the printer.
 */
public class PutyCmdDataPack {
    public List<Byte> Data = new ArrayList<>();

    public PutyCmdDataPack(byte[] data) {
        for (byte b : data) {
            Data.add(b);
        }
    }
}
