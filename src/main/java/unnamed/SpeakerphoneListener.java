package unnamed;

/**
 * Told when the speakerphone is turned on or off.
 */
public interface SpeakerphoneListener {
    void onSpeakerphoneChanged();
}
