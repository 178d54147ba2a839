package unnamed;

import android.view.View;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * Specifies a click listener for when the user clicks on the shared service. It will open a media
 * viewer to display the current image.
 */
class SharedModuleClickListener implements View.OnClickListener {

    final CallDetailEnrichCallEntry owner;

    final EnrichedCallingSharedModuleData moduleData;

    final int height;

    final int width;

    /**
     * Width and height are captured when the listener is built, so the viewer opens with these
     * values even if they change later.
     */
    SharedModuleClickListener(CallDetailEnrichCallEntry callDetailEnrichCallEntry, EnrichedCallingSharedModuleData enrichedCallingSharedModuleData, int width, int height) {
        this.owner = callDetailEnrichCallEntry;
        this.moduleData = enrichedCallingSharedModuleData;
        this.width = width;
        this.height = height;
    }


    @Override
    public void onClick(View v) {
        // Opens the viewer on the owner's screen for the module's peer and id.
        MediaExchangeUtils.openMediaViewer(owner.screen, moduleData.getPeer(), moduleData.getId(), width, height);
    }
}
