/*
 * Holds a list position, its CompoundButton and an arbitrary tag, set once in the constructor and
 * only read through getters afterwards.
 */
package unnamed;

import android.widget.CompoundButton;

public class CheckedItem {

    private Object tag;
    private int position;
    private CompoundButton button;

    public CheckedItem(int position, CompoundButton button, Object tag) {
        this.position = position;
        this.button = button;
        this.tag = tag;
    }

    public CompoundButton getButton() {
        return button;
    }

    public Object getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }
}
