package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.actions;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleDrawAction;

/**
 * A background image put on the shared sketch, sent from the file at path.
 */
public class EnrichedCallingSharedSketchImage extends EnrichedCallingSharedModuleDrawAction {

    private final String mPath;

    public EnrichedCallingSharedSketchImage(String encoding, String path) {
        super(Type.TYPE_SKETCH_IMAGE, encoding, true);
        mPath = path;
    }

    public String getPath() { return mPath; }
}
