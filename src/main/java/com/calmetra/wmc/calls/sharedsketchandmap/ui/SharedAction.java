package com.calmetra.wmc.calls.sharedsketchandmap.ui;

/**
 * An entry in SharedActionLinearLayout whose getId becomes the view id. What getImage returns
 * depends on the class: a drawable resource for SharedImageAction, a raw color value for
 * SharedColorAction.
 */
public interface SharedAction {

    /**
     * Returns the if of the action.
     *
     * @return
     * the id of the action.
     */
    public int getId();

    /**
     * Returns the image resource assigned to the action.
     *
     * @return
     * the res image associated to the action.
     */
    public int getImage();

    /**
     * Returns the text resource assigned to the action.
     *
     * @return
     * the res text associated to the action.
     */
    public int getText();

    /**
     * Returns if the action is selectable or not.
     *
     * @return
     * true if is selectable. Otherwise false.
     */
    public boolean isSelectable();
}
