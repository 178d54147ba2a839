/*
 * Describes an action shown as an image. getImage returns a drawable resource id and getText a
 * string resource id, which the action row binds to its image and text views.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.ui;

public class SharedImageAction implements SharedAction {

    private int actionId;
    private int textRes;
    private int imageRes;
    private boolean selectable;

    public SharedImageAction(int actionId, int textRes, int imageRes, boolean selectable) {
        this.actionId = actionId;
        this.textRes = textRes;
        this.imageRes = imageRes;
        this.selectable = selectable;
    }

    @Override
    public int getId() {
        return actionId;
    }

    @Override
    public int getImage() {
        return imageRes;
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
                ", image=" + imageRes + ", isSelectable=" + selectable + "]";
    }
}
