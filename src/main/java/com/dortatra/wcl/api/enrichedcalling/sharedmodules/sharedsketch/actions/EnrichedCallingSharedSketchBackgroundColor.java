/*
 * Sets the shared sketch's background to one colour, carried as a TYPE_SKETCH_BACKGROUND_COLOR
 * draw action with BASE64 passed as its encoding, as the drawing stroke action does. The colour
 * object is kept as given.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.actions;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleDrawAction;

/**
 * The background colour of the shared sketch.
 */
public class EnrichedCallingSharedSketchBackgroundColor extends EnrichedCallingSharedModuleDrawAction {

    private final EnrichedCallingSharedModulesColor mColor;

    public EnrichedCallingSharedSketchBackgroundColor(EnrichedCallingSharedModulesColor color) {
        super(Type.TYPE_SKETCH_BACKGROUND_COLOR, BASE64, true);
        mColor = color;
    }

    public EnrichedCallingSharedModulesColor getColor() { return mColor; }
}
