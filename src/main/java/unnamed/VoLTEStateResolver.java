/*
 * Scans every identity once and skips entries that are null, unregistered or have no description.
 * A description that matches voiceTag or volTag, ignoring case, sets the voice or the video flag.
 */
package unnamed;

import com.dortatra.wcl.plugins.regcheck.RegCheckIdentityInfo;
import com.calmetra.wmc.volte.VoLTEValues;

import java.util.Map;

/**
 * Reads the VoLTE state (0 none, 1 audio, 2 audio and video, as VoLTEValues.VoLTEState) off the
 * registration state of the telephony identities.
 */
final class VoLTEStateResolver {

    private VoLTEStateResolver() {
    }

    @VoLTEState
    static int computeVoLTEState(Map<String, RegCheckIdentityInfo> identities) {
        boolean voice = false;
        boolean video = false;
        // A null map yields 0.
        if (identities != null) {
            for (RegCheckIdentityInfo info : identities.values()) {
                if (info == null || !info.getRegistered() || info.getDescriptionParam() == null) {
                    continue;
                }
                if (info.getDescriptionParam().equalsIgnoreCase(VoLTEValues.voiceTag)) {
                    voice = true;
                } else if (info.getDescriptionParam().equalsIgnoreCase(VoLTEValues.volTag)) {
                    video = true;
                }
            }
        }
        // Without voice the result is 0 even when video is set. For example, a lone registered
        // volTag identity gives voice false and video true, so the result is 0; both tags together
        // give 2.
        return voice ? (video ? 2 : 1) : 0;
    }
}
