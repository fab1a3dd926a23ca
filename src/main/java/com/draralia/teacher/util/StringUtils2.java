/*
 * Null-tolerant string checks and counts used for measuring text: emptiness, blankness, line
 * breaks and full-width characters. Each walks the text once and treats null like an empty string.
 */
package com.draralia.teacher.util;

/**
 * 字符串工具
 */
public class StringUtils2 {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace does not count a no-break space, so text made only of those
            // is not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Number of '\n' in the text; 0 for null.
     */
    public static int countLineBreaks(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // A "\r\n" pair counts once, and a lone '\r' does not count.
            if (text.charAt(i) == '\n') {
                count++;
            }
        }
        return count;
    }

    /**
     * Number of full-width characters (CJK, kana, hangul, full-width forms), which take about
     * twice the width of Latin letters; 0 for null.
     */
    public static int countWideChars(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Works on UTF-16 units, so characters outside the basic plane, such as emoji, fall in
            // no range and are not counted; "Hi 你好" gives 2.
            if ((c >= 0x1100 && c <= 0x115F) || (c >= 0x2E80 && c <= 0xA4CF) || (c >= 0xAC00 && c <= 0xD7A3)
                    || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFE30 && c <= 0xFE4F) || (c >= 0xFF00 && c <= 0xFF60)
                    || (c >= 0xFFE0 && c <= 0xFFE6)) {
                count++;
            }
        }
        return count;
    }
}
