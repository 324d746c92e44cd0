/*
 * Converts between byte arrays and upper-case hex text, and reads big-endian unsigned integers
 * from byte ranges.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils.nfc;

public class ByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex of len bytes from off. */
    public static String toHexString(byte[] bytes, int off, int len) {
        StringBuilder hex = new StringBuilder(len * 2);
        for (int i = off; i < off + len; i++) {
            // The mask after the shift stops sign extension. For example, byte 0xA5 gives indices
            // 10 and 5, which produce "A5".
            hex.append(HEX[(bytes[i] >> 4) & 0xF]).append(HEX[bytes[i] & 0xF]);
        }
        return hex.toString();
    }

    /** Big-endian unsigned value of len bytes from off. */
    public static int toInt(byte[] bytes, int off, int len) {
        int value = 0;
        for (int i = off; i < off + len; i++) {
            // Each byte shifts the running total left by 8, so bytes 01 2C give 300. Past four
            // bytes, the earlier bytes are shifted out of the int.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte comes from two hex digits. With an odd length, the last digit is dropped
            // because length/2 rounds down.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
