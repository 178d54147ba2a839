/*
 * Static predicates over the integer held in an IntHolder. Each one tests membership in a fixed
 * set of codes and returns false for a null holder. The sets overlap: supported is 1, 2, 3, 4, 6
 * and 7; known is 1 through 7; basic is 1 to 4; primary is 1, 2 and 6; limited is 3, 4 and 6;
 * middle is 3 and 4.
 */
package unnamed;

/**
 * Checks on the numeric type code held by an {@link IntHolder}.
 */
public class MediaTypeChecks {

    public static boolean isSupportedType(IntHolder wclFileType) {
        if (wclFileType == null) {
            return false;
        }
        int value = wclFileType.getValue();
        // Code 5 is left out here, so for 5 isKnownType returns true while isSupportedType returns
        // false.
        return value == 1 || value == 2
                || value == 3 || value == 4
                || value == 6 || value == 7;
    }

    public static boolean isSpecialType(IntHolder wclFileType) {
        // Folds the null check and the comparison into one expression, with the same false result
        // for null as the other checks.
        return wclFileType != null
                && 7 == wclFileType.getValue();
    }

    public static boolean isKnownType(IntHolder wclFileType) {
        if (wclFileType == null) {
            return false;
        }
        int value = wclFileType.getValue();
        switch (value) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    public static boolean isPrimaryType(IntHolder wclFileType) {
        if (wclFileType == null) {
            return false;
        }
        int value = wclFileType.getValue();
        // Code 6 is both primary and limited, but it is neither basic nor middle.
        return value == 1 || value == 2 || value == 6;
    }

    public static boolean isBasicType(IntHolder wclFileType) {
        if (wclFileType == null) {
            return false;
        }
        int value = wclFileType.getValue();
        return value == 1 || value == 2
                || value == 3 || value == 4;
    }

    public static boolean isTypeFive(IntHolder wclFileType) {
        if (wclFileType == null) {
            return false;
        }
        int value = wclFileType.getValue();
        return value == 5;
    }

    public static boolean isTypeSix(IntHolder wclFileType) {
        if (wclFileType == null) {
            return false;
        }
        int value = wclFileType.getValue();
        return value == 6;
    }

    public static boolean isMiddleType(IntHolder wclFileType) {
        if (wclFileType == null) {
            return false;
        }
        int value = wclFileType.getValue();
        return value == 3 || value == 4;
    }

    public static boolean isLimitedType(IntHolder wclFileType) {
        if (wclFileType == null) {
            return false;
        }
        int value = wclFileType.getValue();
        return value == 3 || value == 4 || value == 6;
    }
}
