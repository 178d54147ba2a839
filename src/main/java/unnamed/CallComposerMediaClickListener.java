/*
 * Opens the media viewer for a call composer entry's content, using the composer's peer and id
 * together with two fixed values.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;

class CallComposerMediaClickListener implements View.OnClickListener {

    final CallDetailEnrichCallEntry entry;

    CallComposerMediaClickListener(CallDetailEnrichCallEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View it) {
        // Both values go unchanged to openMediaViewer on each click.
        int mediaExchangeBitField = 65536;
        int startDrawable = 10;
        MediaExchangeUtils.openMediaViewer(this.entry.screen, this.entry.callComposer.getPeer(), this.entry.callComposer.getId(), mediaExchangeBitField, startDrawable);
    }
}
