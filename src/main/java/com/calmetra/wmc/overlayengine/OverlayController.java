package com.calmetra.wmc.overlayengine;

/**
 * The {@link OverlayController} is used to move and show or hide an overlay. It also describes the information of the actual overlay instance.
 */
public interface OverlayController
{

	/**
	 * @return The overlay index on the stack
	 */
	int getIndex();

	/**
	 * Determines whether a 2D co-ordinate is within an overlays frame
	 *
	 * @param x - The x position
	 * @param y - The y position
	 */
	boolean hitTest(int x, int y);

	/**
	 * Moves the overlay to a specific position on the screen
	 *
	 * @param x - The x position
	 * @param y - The y position
	 */
	void moveTo(int x, int y);

	/**
	 * Returns the overlays specified orientation
	 */
	int getOrientation();

	/**
	 * Shows the overlay on the screen
	 */
	void show();

	/**
	 * @return True is the overlay is currently visible on screen, false if it is not
	 */
	boolean isVisible();

	/**
	 * Hides the overlay on the screen
	 */
	void hide();

	/**
	 * Clears the overlay on the screen
	 */
	void reset();

	/**
	 * Fired when the overlay frame (grid) is pressed
	 */
	void onClick();

	/**
	 * Fired when a drag of the overlay starts
	 */
	void onDragStart();

}
