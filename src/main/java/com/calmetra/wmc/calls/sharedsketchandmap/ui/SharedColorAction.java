/*
 * Describes an action shown as a color swatch. getImage returns the color value itself, which the
 * action row draws and reads back, and getText returns a string resource.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.ui;

public class SharedColorAction implements SharedAction {

    private int actionId;
    private int textRes;
    private int colorValue;
    private boolean selectable;

    public SharedColorAction(int actionId, int textRes, int colorValue, boolean selectable) {
        this.actionId = actionId;
        this.textRes = textRes;
        this.colorValue = colorValue;
        this.selectable = selectable;
    }

    @Override
    public int getId() {
        return actionId;
    }

    @Override
    public int getImage() {
        return colorValue;
    }

    @Override
    public int getText() {
        return textRes;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public String toString() {
        return "SharedActionColor [getId=" + actionId + ", text=" + textRes +
                ", color=" + colorValue + ", isSelectable=" + selectable + "]";
    }
}
