// Stand-in for the Open Measurement (viewability) SDK class the VMAX code uses under this name; no
// registry serves that SDK. Sessions keep their state and events locally; nothing is measured or sent.
package unnamed;

public final class AdEvents {

    private final AdSession session;
    private boolean impression;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        return new AdEvents(session);
    }

    /** Recorded once, while the session runs. */
    public void impressionOccurred() {
        if (!session.isStarted()) {
            throw new IllegalStateException("AdSession is not started");
        }
        impression = true;
    }
}
