/*
 * Holds a static 11 by 6 integer table filled once at class load: each row starts with one value
 * repeated across all six columns, then a few cells, mostly in the first column, are overridden.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class BrushSizeTable {
    private static final int TOOL_COUNT = 11;
    private static final int SCREEN_COUNT = 6;

    /**
     * Indexed as sizeTable[row][column], rows 0 to 10 and columns 0 to 5.
     */
    public static int sizeTable[][];

    /**
     * These marker annotations have no members and are kept in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StateFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeFlag {
    }

    static {
        sizeTable = new int[TOOL_COUNT][SCREEN_COUNT];
        Arrays.fill(sizeTable[0], 6);
        Arrays.fill(sizeTable[1], 7);
        Arrays.fill(sizeTable[2], 7);
        Arrays.fill(sizeTable[3], 9);
        Arrays.fill(sizeTable[4], 10);
        Arrays.fill(sizeTable[5], 3);
        Arrays.fill(sizeTable[6], 4);
        Arrays.fill(sizeTable[7], 2);
        Arrays.fill(sizeTable[8], 17);
        Arrays.fill(sizeTable[9], 18);
        Arrays.fill(sizeTable[10], 0);

        // The overrides must follow the fills; for example row 7 ends up as 5, 3, 4, 2, 2, 2.
        sizeTable[0][0] = 12;
        sizeTable[0][3] = 5;
        sizeTable[1][0] = 14;
        sizeTable[2][0] = 13;
        sizeTable[3][0] = 15;
        sizeTable[4][0] = 16;
        sizeTable[5][0] = 11;
        sizeTable[6][0] = 11;
        sizeTable[6][1] = 3;
        sizeTable[7][0] = 5;
        sizeTable[7][1] = 3;
        sizeTable[7][2] = 4;
        sizeTable[8][0] = 11;
        sizeTable[10][0] = 11;
        sizeTable[10][1] = 3;
        sizeTable[10][2] = 4;
    }
}
