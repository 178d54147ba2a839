/*
 * Decides whether a span of text reads right to left. Each public checker pairs an optional scan
 * with a fallback. The scan reduces characters to an RTL, LTR or unknown status. An unknown
 * result, or a checker with no scan, falls back to a fixed direction or to the default locale's
 * layout direction. FirstStrong stops at the first character with a strong, embedding or override
 * direction. AnyStrong answers RTL as soon as any plain right-to-left character appears.
 */
package unnamed;

import java.util.Locale;

public final class TextDirectionHeuristics {
    /**
     * With no scan, LTR and RTL never look at the text, though isRtl still validates the
     * arguments.
     */
    public final static RtlChecker LTR =
            new FixedDirection(null /* no rule, impl is constant */,
                    false /* not RTL */);
    public final static RtlChecker RTL =
            new FixedDirection(null /* no rule, impl is constant */,
                    true /* RTL */);
    /**
     * For "42 abc", the digits and space are unknown and 'a' gives LTR, so the result is false; a
     * digits-only span falls back to this checker's fixed direction.
     */
    public final static RtlChecker FIRSTSTRONG_LTR =
            new FixedDirection(FirstStrong.instance, false /* not RTL */);
    public final static RtlChecker FIRSTSTRONG_RTL =
            new FixedDirection(FirstStrong.instance, true /* RTL */);
    /**
     * True only if the span has a right-to-left character; an all-left-to-right or neutral span
     * ends as false.
     */
    public final static RtlChecker ANYRTL_LTR =
            new FixedDirection(AnyStrong.instance, false /* not RTL */);
    /**
     * Has no scan, so the answer follows Locale.getDefault() at each call.
     */
    public final static RtlChecker LOCALE =
            LocaleHeuristic.instance;
    /**
     * checkRtlResult maps STATUS_RTL to true and STATUS_LTR to false; anything else takes the
     * fallback.
     */
    private static final int STATUS_RTL = 0;
    private static final int STATUS_LTR = 1;
    private static final int STATUS_UNKNOWN = 2;

    /**
     * Only plain right-to-left, Arabic and left-to-right classes count here; embeddings and
     * overrides are unknown, unlike in directionalityToStrongStatus.
     */
    static int directionalityToRtlStatus(int dir) {
        switch (dir) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                return STATUS_RTL;

            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                return STATUS_LTR;

            default:
                return STATUS_UNKNOWN;
        }
    }

    static int directionalityToStrongStatus(int dir) {
        switch (dir) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return STATUS_RTL;

            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return STATUS_LTR;

            default:
                return STATUS_UNKNOWN;
        }
    }

    private interface RtlCheck {

        int checkRtl(CharSequence cs, int start, int count);
    }

    private abstract static class TextDirectionHeuristicImpl implements RtlChecker {

        private final RtlCheck rtlCheck;

        TextDirectionHeuristicImpl(RtlCheck check) {
            rtlCheck = check;
        }

        protected abstract boolean defaultIsRtl();

        private boolean checkRtlResult(CharSequence cs, int start, int count) {
            int rtl = rtlCheck.checkRtl(cs, start, count);
            switch (rtl) {
                case STATUS_RTL:
                    return true;
                case STATUS_LTR:
                    return false;
                default:
                    return defaultIsRtl();
            }
        }

        @Override
        public boolean isRtl(CharSequence cs, int start, int count) {
            // Written as a subtraction so that a large start plus count cannot overflow; for
            // length 5, start 3 and count 3, 5 - 3 = 2 < 3 and the call throws.
            if (cs == null || start < 0 || count < 0
                    || cs.length() - count < start) {
                throw new IllegalArgumentException();
            }
            // Fixed checkers and LocaleHeuristic have no scan, so their fallback is the whole
            // answer.
            if (rtlCheck == null) {
                return defaultIsRtl();
            }
            return checkRtlResult(cs, start, count);
        }
    }

    private static class LocaleHeuristic extends TextDirectionHeuristicImpl {

        static final LocaleHeuristic instance = new LocaleHeuristic();

        LocaleHeuristic() {
            super(null);
        }

        @Override
        protected boolean defaultIsRtl() {
            // Only a layout direction of 1 counts as right to left.
            return LocaleLayout.getLayoutDirection(Locale.getDefault()) == 1;
        }
    }

    private static class AnyStrong implements RtlCheck {

        /**
         * The single instance sets ignoreBidi to true, so RTL returns at once and LTR characters
         * only set the flag.
         */
        static final AnyStrong instance = new AnyStrong(true);
        private final boolean ignoreBidi;

        private AnyStrong(boolean ignoreBidiOverride) {
            ignoreBidi = ignoreBidiOverride;
        }

        @Override
        public int checkRtl(CharSequence cs, int start, int count) {
            boolean haveUnlookedFor = false;
            for (int i = start, e = start + count; i < e; ++i) {
                switch (TextDirectionHeuristics.directionalityToRtlStatus(Character.getDirectionality(
                        cs.charAt(i)))) {
                    case STATUS_RTL:
                        if (ignoreBidi) {
                            return STATUS_RTL;
                        }
                        // remember that a strong character was seen
                        haveUnlookedFor = true;
                        break;
                    case STATUS_LTR:
                        if (!ignoreBidi) {
                            return STATUS_LTR;
                        }
                        // remember that a strong character was seen
                        haveUnlookedFor = true;
                        break;
                    default:
                        break;
                }
            }
            if (haveUnlookedFor) {
                // With ignoreBidi true, reaching here means left-to-right characters were seen and
                // no right-to-left one, hence LTR.
                return ignoreBidi ? STATUS_LTR : STATUS_RTL;
            }
            return STATUS_UNKNOWN;
        }
    }

    private static class FirstStrong implements RtlCheck {

        static final FirstStrong instance = new FirstStrong();

        @Override
        public int checkRtl(CharSequence cs, int start, int count) {
            int result = STATUS_UNKNOWN;
            // The loop ends at the first status that is not unknown; an empty span (count 0) stays
            // unknown and takes the fallback.
            for (int i = start, e = start + count; i < e && result == STATUS_UNKNOWN; ++i) {
                result = TextDirectionHeuristics.directionalityToStrongStatus(Character.getDirectionality(
                        cs.charAt(i)));
            }
            return result;
        }
    }

    private static class FixedDirection extends TextDirectionHeuristicImpl {

        /**
         * Acts only as the fallback when a scan ends unknown or there is no scan.
         */
        private final boolean alwaysRtl;

        FixedDirection(RtlCheck check, boolean isRtl) {
            super(check);
            alwaysRtl = isRtl;
        }

        @Override
        protected boolean defaultIsRtl() {
            return alwaysRtl;
        }
    }

}
