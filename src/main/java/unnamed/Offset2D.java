package unnamed;

import java.util.ArrayList;

public class Offset2D {
    public int offsetX;
    public int offsetY;

    public Offset2D(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Adds the same amount to both axes. A negative offset moves back, and int overflow wraps
     * without error.
     */
    private void shift(int offset) {
        this.offsetX += offset;
        this.offsetY += offset;
    }

    /**
     * Shifts both offsets of every entry in the list.
     *
     * @param offset amount added to the offsets.
     */
    public static void shiftAll(final ArrayList<Offset2D> dst, final int offset) {
        // Shifts entries in place. Shared entries move for every holder, and the list must contain
        // no nulls.
        for (int i = 0; i < dst.size(); i++) {
            dst.get(i).shift(offset);
        }
    }
}
