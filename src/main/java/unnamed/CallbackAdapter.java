package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * UI callback (retry of the terms error dialog) that fetches the terms url again with the owner's parameters.
 */
class CallbackAdapter implements UiCallback {

    final TermsAcceptCallback owner;

    CallbackAdapter(TermsAcceptCallback o) {
        owner = o;
    }

    @Override
    public void handleUiEvent(BaseFragment f) {
        // Reads the owner's terms fields when the event fires, not when the adapter is built.
        owner.owner.processTermsUrl(owner.termsUrl, owner.termsId, owner.termsTag, owner.retryable);
    }

}
