package com.calmetra.wmc.components.fab;

/**
 * Re-enables the main button. FabMainClickListener posts it 500 ms after disabling the button on a
 * click.
 */
class FabEnableRunnable implements Runnable {
    final FabMainClickListener main;

    FabEnableRunnable(FabMainClickListener main) {
        this.main = main;
    }

    @Override
    public void run() {
        this.main.container.mainFab.setEnabled(true);
    }
}
