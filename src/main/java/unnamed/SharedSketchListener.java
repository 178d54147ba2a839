package unnamed;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;

/**
 * Receives the shared sketch sessions of the calls: one arrives, or one changes state and is no
 * longer the one offered.
 */
public interface SharedSketchListener {
    void onSharedSketchAdded(EnrichedCallingSharedSketch sketch);

    void onSharedSketchRemoved(EnrichedCallingSharedSketch sketch);
}
