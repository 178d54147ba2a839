package com.calmetra.wmc.components.rolloutbar;

/**
 * Task that calls {@link RolloutBar#showNext()}
 *
 * @see RolloutBar#scheduleNext()
 */
class ShowNextTask implements Runnable {

    final RolloutBar bar;

    ShowNextTask(RolloutBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        // Runs on the view's thread after the 100 ms gap from scheduleNext.
        this.bar.showNext();
    }
}
