package com.calmetra.wmc.calls.sharedsketchandmap.ui;

/**
 * Called after any selection toggle; isNewSelection is the view's selected state after the click.
 */
public interface SharedActionListener {

    /**
     * Return the action clicked
     *
     * @param action
     * action clicked.
     *
     * @param isNewSelection
     * if the icon was selected or not.
     */
    public void onSharedActionSelected(SharedAction action, boolean isNewSelection);
}
