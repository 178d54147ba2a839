// Stand-in for the Open Measurement (viewability) SDK class the VMAX code uses under this name; no
// registry serves that SDK. Sessions keep their state and events locally; nothing is measured or sent.
package unnamed;

public final class VastProperties {

    private final boolean skippable;
    private final float skipOffset;
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(boolean skippable, float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean autoPlay, Position position) {
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(false, 0, autoPlay, position);
    }

    public boolean isSkippable() {
        return skippable;
    }
}
