package com.calvera.online.utils;

import android.text.SpannableStringBuilder;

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

    /**
     * Shortens each run of line breaks to one, keeping the spans: BalloonView shows HTML, and
     * fromHtml leaves a blank line after each paragraph.
     */
    public static void normalize(SpannableStringBuilder sb) {
        for (int i = sb.length() - 1; i > 0; i--) {
            if (sb.charAt(i) == '\n' && sb.charAt(i - 1) == '\n') {
                sb.delete(i, i + 1);
            }
        }
    }

    /**
     * Removes leading and trailing whitespace in place, keeping the spans (for BalloonView).
     */
    public static void trim(SpannableStringBuilder sb) {
        int end = sb.length();
        while (end > 0 && Character.isWhitespace(sb.charAt(end - 1))) {
            end--;
        }
        sb.delete(end, sb.length());
        int start = 0;
        while (start < sb.length() && Character.isWhitespace(sb.charAt(start))) {
            start++;
        }
        sb.delete(0, start);
    }
}
