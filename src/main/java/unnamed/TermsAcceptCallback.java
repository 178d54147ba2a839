/*
 * Handles the outcome of a terms request for a UserInputExtension. On acceptance, it stores the
 * terms url in the extension preferences and tells the extension to accept and close. On failure,
 * it requests an error dialog with a retry item, unless a dialog with the same prefix is already
 * visible.
 */
package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PreferencesProvider;

class TermsAcceptCallback implements GetTermsTask.TermsCallback {
    final UserInputExtension owner;
    final String termsUrl;
    final int termsId;
    final String termsTag;
    final boolean retryable;

    TermsAcceptCallback(UserInputExtension userInputExtension, String url, int id, String tag, boolean canRetry) {
        owner = userInputExtension;
        termsUrl = url;
        termsId = id;
        termsTag = tag;
        retryable = canRetry;
    }

    @Override
    public void onResult(boolean accepted) {
        if (accepted) {
            UiLog.debug(owner.logTag, "processTermsUrl | onRequestSucceeded | Successful response for terms url. Accepting terms");
            // The url is saved before acceptTermsAndClose, so it is already stored when the
            // extension acts on the acceptance.
            PreferencesProvider.getExtPreferences().saveTermsUrl(termsUrl);
            owner.acceptTermsAndClose();
        } else {
            UiLog.debug(owner.logTag, "processTermsUrl | onRequestFailed | Unsuccessful response for terms url.");
            // The dialog prefix also serves as the visibility key, so repeated failures do not
            // stack error dialogs.
            if (!DialogManager.get().isDialogVisible("Accept Terms and Conditions Extension Error")) {
                ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
                builder.setPrefix("Accept Terms and Conditions Extension Error");
                builder.setKey("terms_and_conditions_error_tag");
                builder.setTitle((CharSequence) COMLibApp.getContext().getString(R.string.dialog_otp_accept_terms_error));
                builder.setMaxCount(7);
                builder.setPriority(true, 4);
                // The retry item's action wraps this callback in a CallbackAdapter.
                builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_retry), 2, new CallbackAdapter(this));
                DialogManager.get().createDialogFromRequest(builder.build());
            }
        }
        // The processed flag is cleared in both branches, after any dialog request, so the terms
        // can be accepted again.
        owner.termsUrlProcessed = false;
    }
}
