package com.telrovex.sdk.utils;

public class BytesUtils {

    /**
     * @return two upper-case hex digits a byte, e.g. "100601"
     */
    public static String bytes2HexString(byte[] bytes) {
        return join(bytes, 16, "");
    }

    /**
     * @return hex bytes separated by spaces, e.g. "10 06 01"
     */
    public static String bytes2HexStringLog(byte[] bytes) {
        return join(bytes, 16, " ");
    }

    /**
     * @return eight binary digits a byte, separated by spaces
     */
    public static String bytes2BinaryString(byte[] bytes) {
        return join(bytes, 2, " ");
    }

    private static String join(byte[] bytes, int radix, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            // The 0x100 bit keeps leading zeros; its digit is cut off.
            String digits = Integer.toString(bytes[i] & 0xFF | 0x100, radix).substring(1);
            builder.append(i == 0 ? "" : separator).append(digits.toUpperCase());
        }
        return builder.toString();
    }
}
