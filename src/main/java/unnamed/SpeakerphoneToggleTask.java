/*
 * Flips the platform speakerphone to the opposite of its current state, then has the call sound
 * utilities refresh the speaker state.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.PlatformService;

/**
 * Simple runnable that will toggle the speaker.
 */
final class SpeakerphoneToggleTask extends BaseRunnable {

    @Override
    public void run() {
        PlatformService.getInstance().setSpeakerphoneOn(!PlatformService.getInstance().isSpeakerphoneOn());
        CallUtils.SoundUtils.refreshSpeakerState();
    }
}
