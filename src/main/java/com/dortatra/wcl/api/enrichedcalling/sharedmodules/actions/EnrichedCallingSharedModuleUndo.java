package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

/**
 * Undoes the last undoable action of the shared sketch or map.
 */
public class EnrichedCallingSharedModuleUndo extends EnrichedCallingSharedModuleAction {

    public EnrichedCallingSharedModuleUndo() {
        super(Type.TYPE_UNDO, Target.TARGET_DRAW);
    }
}
