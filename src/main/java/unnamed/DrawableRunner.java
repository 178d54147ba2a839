/*
 * Runnable that puts a ToggleDrawable into its toggled state and invalidates it so it is redrawn.
 */
package unnamed;

class DrawableRunner implements Runnable {

    final ToggleDrawable drawable;

    DrawableRunner(ToggleDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        drawable.setToggled(true);
        drawable.invalidateSelf();
    }
}
