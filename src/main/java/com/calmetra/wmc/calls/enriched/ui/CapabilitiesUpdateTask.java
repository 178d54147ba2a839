/*
 * Applies a peer's fetched capabilities to the enriched call fragment. It copies the RCS, VoIP and
 * video flags and the call composer mode into the fragment, starts a compose session if the user
 * already added content, and rebinds the call buttons. It then hides the capabilities progress
 * wheel, shows or hides the RCS indicator and sets the status text. The mode is read twice, and
 * the second read forces mode 0 for short-code numbers and picks the status branch.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import unnamed.UiLog;

class CapabilitiesUpdateTask extends FragmentSafeRunnable {

    final com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment;

    final PeerCapabilities capabilities;

    final URI uri;

    CapabilitiesUpdateTask(com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment, BaseFragment baseFragment, PeerCapabilities capabilities, URI uri) {
        super(baseFragment);
        this.fragment = fragment;
        this.capabilities = capabilities;
        this.uri = uri;
    }

    @Override
    public void runOnFragment() {
        // Returns at once when the fragment has no view, since every later step looks up views
        // from it.
        if (fragment.getView() == null) {
            return;
        }

        fragment.isRcs = capabilities.getIsRcs();
        fragment.enrichType = EnrichedCallUtils.getCallComposerMode(capabilities);
        // Urgency, a photo, a location or a non-empty subject each count as composed content, so a
        // session is started for it.
        if (fragment.isUrgent || fragment.hasPhoto || fragment.hasLocation || !TextUtils.isEmpty(fragment.subject)) {
            fragment.startComposeSession();
        }

        // Setup enriched call data
        UiLog.debug(fragment.logTag, "onCapabilitiesUpdate | run | Enriched calling. | type=" + fragment.enrichType);
        // Mode 0 means no composer and any other value enables it, before the short-code check
        // below can override the mode.
        fragment.hasCallComposer = fragment.enrichType != 0;
        fragment.hasVoip = capabilities.getHasVoIPCall();
        fragment.hasVideoVoip = capabilities.getHasVoIPVideoCall();
        fragment.bindCallButtons();

        // Update UI related with the capabilities update
        ViewAnimationUtils.fadeOut((ProgressWheel) fragment.getView().findViewById(R.id.pw_capabilities), 500);
        TextView tvEcStatus = fragment.getView().findViewById(R.id.tv_ec_status);
        View rcsIndicator = fragment.getView().findViewById(R.id.iv_rcs_indicator);
        rcsIndicator.setVisibility(fragment.isRcs ? View.VISIBLE : View.GONE);
        // Short codes get mode 0 whatever the capabilities say; for example, a short-code peer
        // whose capabilities give mode 1 ends in case 0 and has its composer reset.
        fragment.enrichType = PhoneNumberUtils.isShortCode(uri.getUsernameOriginal())
                ? 0
                : EnrichedCallUtils.getCallComposerMode(capabilities);
        UiLog.debug(fragment.logTag, "onCapabilitiesUpdate | run | Enriched calling. | type=" + fragment.enrichType);
        switch (fragment.enrichType) {
            // Modes 1 and 2 both allow composing, so the status is enabled and uses the SIM
            // wording when enrichedCallMode is 2.
            case 1:
            case 2:
                tvEcStatus.setText(fragment.enrichedCallMode == 2
                        ? R.string.ready_to_compose_sim
                        : R.string.ready_to_compose);
                tvEcStatus.setEnabled(true);
                fragment.hasCallComposer = true;
                fragment.hasVoip = capabilities.getHasVoIPCall();
                fragment.hasVideoVoip = capabilities.getHasVoIPVideoCall();
                fragment.bindCallButtons();
                break;
            case 3:
                // The status text is chosen by priority: an unregistered user first, then a
                // non-RCS peer, then the offline state.
                if (!fragment.isRegistered()) {
                    tvEcStatus.setText(R.string.user_currently_unregistered);
                } else if (!fragment.isRcs) {
                    tvEcStatus.setText(R.string.unable_to_enrich);
                } else {
                    if (!capabilities.getIsOnline()) {
                        tvEcStatus.setText(R.string.last_used_state_offline);
                    } else {
                        tvEcStatus.setText(R.string.last_used_state_offline);
                    }
                }
                tvEcStatus.setEnabled(false);
                fragment.hasCallComposer = false;
                // Switching the composer off also clears the content already composed, through
                // resetComposer.
                fragment.resetComposer();
                fragment.hasVoip = capabilities.getHasVoIPCall();
                fragment.hasVideoVoip = capabilities.getHasVoIPVideoCall();
                fragment.bindCallButtons();
                break;
            // Mode 0 is handled exactly like mode 3.
            case 0:
                if (!fragment.isRegistered()) {
                    tvEcStatus.setText(R.string.user_currently_unregistered);
                } else if (!fragment.isRcs) {
                    tvEcStatus.setText(R.string.unable_to_enrich);
                } else {
                    if (!capabilities.getIsOnline()) {
                        tvEcStatus.setText(R.string.last_used_state_offline);
                    } else {
                        tvEcStatus.setText(R.string.last_used_state_offline);
                    }
                }
                tvEcStatus.setEnabled(false);
                fragment.hasCallComposer = false;
                fragment.resetComposer();
                fragment.hasVoip = capabilities.getHasVoIPCall();
                fragment.hasVideoVoip = capabilities.getHasVoIPVideoCall();
                fragment.bindCallButtons();
                break;
            // Any other mode keeps the status text and composer flag as set above and only
            // refreshes the call flags and buttons.
            default:
                fragment.hasVoip = capabilities.getHasVoIPCall();
                fragment.hasVideoVoip = capabilities.getHasVoIPVideoCall();
                fragment.bindCallButtons();
                break;
        }
    }
}
