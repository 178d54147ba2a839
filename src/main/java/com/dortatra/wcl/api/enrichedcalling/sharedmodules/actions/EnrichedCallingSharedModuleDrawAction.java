/*
 * Base for shared-module actions aimed at drawing: every constructor fixes the target to
 * TARGET_DRAW and records an encoding name, which defaults to "Base64" when only a type is given.
 * Only the three-argument constructor chooses the undoable flag; the others leave it false.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
public abstract class EnrichedCallingSharedModuleDrawAction extends EnrichedCallingSharedModuleAction {

    public static final String BASE64 = "Base64";

    /** Draw action encoding. */
    private final String mEncoding;

    public EnrichedCallingSharedModuleDrawAction(Type type) {
        this(type, BASE64);
    }

    public EnrichedCallingSharedModuleDrawAction(Type type, String encoding) {
        super(type, Target.TARGET_DRAW);
        mEncoding = encoding;
    }

    public EnrichedCallingSharedModuleDrawAction(Type type, String encoding, boolean undoable) {
        super(type, Target.TARGET_DRAW, undoable);
        mEncoding = encoding;
    }

    /**
     * Get encoding.
     *
     * @return encoding.
     */
    public String getEncoding() {
        return mEncoding;
    }

    @Override
    public String toString() {
        // Prints only the encoding, not the inherited action fields.
        return "EnrichedCallingSharedModuleDrawAction{" +
                "mEncoding='" + mEncoding + '\'' +
                '}';
    }
}
