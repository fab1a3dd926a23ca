// Stand-in for FastBle's HexUtil (com.clj.fastble:FastBleLib 1.x; obfuscated as
// com.clj.fastble.log.b in the first commit), which is not served here.
package com.clj.fastble.utils;

public class HexUtil {

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /** Two lowercase hex digits per byte; null gives null. */
    public static char[] encodeHex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length << 1];
        for (int i = 0, j = 0; i < data.length; i++) {
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return out;
    }
}
