/*
 * Null-safe checks; e also counts whitespace-only text, such as "  ", as empty.
 */
package com.ralnevio.lehuishenzhou.core.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 空串或只有空白 */
    public static boolean e(String s) {
        return isEmpty(s) || s.trim().length() == 0;
    }
}
