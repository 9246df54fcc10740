package com.calvera.online.utils;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Removes every leading and trailing character that occurs in chars.
     */
    public static String trim(String s, String chars) {
        int start = 0;
        int end = s.length();
        while (start < end && chars.indexOf(s.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        return s.substring(start, end);
    }
}
