// Stand-in for the Open Measurement (viewability) SDK class the VMAX code uses under this name; no
// registry serves that SDK. Sessions keep their state and events locally; nothing is measured or sent.
package unnamed;

public final class MediaEvents {

    private final AdSession session;
    private PlayerState playerState = PlayerState.NORMAL;
    private float volume = 1f;
    private String lastEvent;

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        return new MediaEvents(session);
    }

    public void loaded(VastProperties properties) {
        lastEvent = "loaded";
    }

    public void start(float duration, float mediaPlayerVolume) {
        volume = mediaPlayerVolume;
        lastEvent = "start";
    }

    public void firstQuartile() {
        lastEvent = "firstQuartile";
    }

    public void midpoint() {
        lastEvent = "midpoint";
    }

    public void thirdQuartile() {
        lastEvent = "thirdQuartile";
    }

    public void complete() {
        lastEvent = "complete";
    }

    public void pause() {
        lastEvent = "pause";
    }

    public void resume() {
        lastEvent = "resume";
    }

    public void skipped() {
        lastEvent = "skipped";
    }

    public void volumeChange(float mediaPlayerVolume) {
        volume = mediaPlayerVolume;
    }

    public void playerStateChange(PlayerState state) {
        playerState = state;
    }

    public void adUserInteraction(InteractionType type) {
        lastEvent = "interaction:" + type;
    }
}
