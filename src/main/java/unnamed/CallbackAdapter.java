package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * UI callback that forwards the terms parameters to the owner's host.
 */
class CallbackAdapter implements UiCallback {

    final TermsAcceptCallback owner;

    CallbackAdapter(TermsAcceptCallback o) {
        owner = o;
    }

    @Override
    public void handleUiEvent(BaseFragment f) {
        // Reads the owner's terms fields when the event fires, not when the adapter is built.
        owner.host.showTerms(owner.termsUrl, owner.termsId, owner.termsTag, owner.retryable);
    }

}
