package unnamed;

import android.view.View;

/**
 * Plays the post-call voice note of the entry, or stops following it when it is playing.
 */
class PlayPauseClickListener implements View.OnClickListener {
    final CallDetailEnrichCallEntry entry;

    PlayPauseClickListener(CallDetailEnrichCallEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        this.entry.togglePlayback(!view.isActivated());
    }
}
