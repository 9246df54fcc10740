/*
 * Decides whether a span of text reads right to left, using Character.getDirectionality codes.
 * Each public heuristic pairs an optional scanner with a fallback. The scanner returns 0 for RTL,
 * 1 for LTR or 2 for undetermined, and AbstractHeuristic.isRtl uses the fallback when there is no
 * scanner or the scan returns 2. LTR and RTL are fixed answers, and the FIRST_STRONG pair lets the
 * first strong character decide. ANY_STRONG_LTR becomes RTL if any right-to-left character
 * appears, and LOCALE follows the default locale's layout direction.
 */
package bidi;

import java.util.Locale;

public abstract class DirectionHeuristics {

    public static final  DirectionHeuristic LTR = new FixedHeuristic(null, false);
    public static final  DirectionHeuristic RTL = new FixedHeuristic(null, true);
    public static final  DirectionHeuristic FIRST_STRONG_LTR = new FixedHeuristic(FirstStrongScanner.INSTANCE, false);
    public static final  DirectionHeuristic FIRST_STRONG_RTL = new FixedHeuristic(FirstStrongScanner.INSTANCE, true);
    public static final  DirectionHeuristic ANY_STRONG_LTR = new FixedHeuristic(AnyStrongScanner.ANY_STRONG_RTL, false);
    public static final  DirectionHeuristic LOCALE = LocaleDefaultHeuristic.INSTANCE;

    /**
     * Maps a directionality code to a scan result: left-to-right (0) gives 1, and right-to-left or
     * Arabic right-to-left (1, 2) give 0. Everything else, including digits and whitespace, gives
     * 2.
     */
    static int strongDirectionType(int directionality) {
        byte type;
        switch(directionality) {
            case 0:
                type = 1;
                break;
            case 1:
            case 2:
                type = 0;
                break;
            default:
                type = 2;
        }

        return type;
    }

    private static class AnyStrongScanner implements DirectionHeuristics.DirectionAlgorithm {

        static final DirectionHeuristics.AnyStrongScanner ANY_STRONG_RTL = new DirectionHeuristics.AnyStrongScanner(true);
        private final boolean rtlWins;

        private AnyStrongScanner(boolean rtlWins) {
            this.rtlWins = rtlWins;
        }

        /**
         * With rtlWins true, the first right-to-left character returns 0 at once, while
         * left-to-right characters only mark that something strong was seen; with rtlWins false
         * the roles swap. Example with rtlWins true: "abc" ends with 1, "ab" followed by a Hebrew
         * letter returns 0, and "123" returns 2.
         */
        public int scan(CharSequence text, int start, int count) {
            int end = start + count;

            int type;
            boolean foundStrong = false;
            for(; start < end; ++start) {
                type = DirectionHeuristics.strongDirectionType(Character.getDirectionality(text.charAt(start)));
                if(type != 0) {
                    if(type != 1) {
                        continue;
                    }

                    if(!this.rtlWins) {
                        return 1;
                    }
                } else if(this.rtlWins) {
                    return 0;
                }

                foundStrong = true;
            }

            if(foundStrong) {
                if(this.rtlWins) {
                    type = 1;
                } else {
                    type = 0;
                }
            } else {
                type = 2;
            }

            return type;
        }
    }

    private static class FixedHeuristic extends DirectionHeuristics.AbstractHeuristic {

        private final boolean defaultRtl;

        FixedHeuristic(DirectionHeuristics.DirectionAlgorithm scanner, boolean defaultRtl) {
            super(scanner);
            this.defaultRtl = defaultRtl;
        }

        protected boolean fallbackIsRtl() {
            return this.defaultRtl;
        }
    }

    private static class LocaleDefaultHeuristic extends DirectionHeuristics.AbstractHeuristic {

        static final DirectionHeuristics.LocaleDefaultHeuristic INSTANCE = new DirectionHeuristics.LocaleDefaultHeuristic();

        LocaleDefaultHeuristic() {
            super((DirectionHeuristics.DirectionAlgorithm)null);
        }

        protected boolean fallbackIsRtl() {
            return LocaleLayout.layoutDirectionOf(Locale.getDefault()) == 1;
        }
    }

    private static class FirstStrongScanner implements DirectionAlgorithm {

        static final FirstStrongScanner INSTANCE = new FirstStrongScanner();

        public int scan(CharSequence text, int start, int count) {
            int end = start + count;

            int result;
            // Stops at the first character whose class is not 2, so leading neutrals are skipped.
            // An all-neutral or empty range returns 2.
            for(result = 2; start < end && result == 2; ++start) {
                result = bidiClass(Character.getDirectionality(text.charAt(start)));
            }

            return result;
        }
    }

    /**
     * Like strongDirectionType, but also treats the embedding and override codes as strong: 14 and
     * 15 count as left-to-right, and 16 and 17 as right-to-left.
     */
    static int bidiClass(int directionality) {
        int type;
        switch(directionality) {
            case 0:
                type = 1;
                break;
            case 1:
            case 2:
                type = 0;
                break;
            case 14:
            case 15:
                type = 1;
                break;
            case 16:
            case 17:
                type = 0;
                break;
            default:
                type = 2;
        }

        return type;
    }

    /**
     * Result codes: 0 means RTL, 1 means LTR, 2 means undetermined.
     */
    private interface DirectionAlgorithm {

        int scan(CharSequence text, int start, int count);
    }

    private abstract static class AbstractHeuristic implements DirectionHeuristic {

        private final DirectionHeuristics.DirectionAlgorithm scanner;

        AbstractHeuristic(DirectionHeuristics.DirectionAlgorithm scanner) {
            this.scanner = scanner;
        }

        public boolean isRtl(CharSequence text, int start, int count) {
            // Requires non-null text, non-negative start and count, and start + count no larger
            // than the length. The check is written as a subtraction, so a large count cannot
            // overflow the sum.
            if(text != null && start >= 0 && count >= 0 && text.length() - count >= start) {
                return this.scanner == null?this.fallbackIsRtl():this.scanDecides(text, start, count);
            } else {
                throw new IllegalArgumentException();
            }
        }

        protected abstract boolean fallbackIsRtl();

        private boolean scanDecides(CharSequence text, int start, int count) {
            boolean rtl = false;
            int result = this.scanner.scan(text, start, count);
            switch(result) {
                case 0:
                    rtl = true;
                    break;
                case 1:
                    break;
                default:
                    rtl = this.fallbackIsRtl();
            }

            return rtl;
        }
    }
}
