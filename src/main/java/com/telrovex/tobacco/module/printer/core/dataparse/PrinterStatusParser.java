package com.telrovex.tobacco.module.printer.core.dataparse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the printer's answers to status queries (10 06 fn). Each answer is a frame: fn, the number
 * of data bytes, the data bytes. A reply may hold several frames, oldest first.
 */
public class PrinterStatusParser {

    /**
     * @return the frames in the order received; a cut-off frame at the end is left out
     */
    public static List<PrinterStatus> parse(byte[] bytes) {
        List<PrinterStatus> list = new ArrayList<>();
        int i = 0;
        while (bytes != null && i + 2 <= bytes.length && i + 2 + (bytes[i + 1] & 0xFF) <= bytes.length) {
            int end = i + 2 + (bytes[i + 1] & 0xFF);
            list.add(new PrinterStatus(bytes[i] & 0xFF, Arrays.copyOfRange(bytes, i + 2, end)));
            i = end;
        }
        return list;
    }

    public static class PrinterStatus {
        private final int fn;
        private final byte[] data;

        public PrinterStatus(int fn, byte[] data) {
            this.fn = fn;
            this.data = data;
        }

        public int getFn() {
            return fn;
        }

        public byte[] getData() {
            return data;
        }
    }
}
