/*
 * Handles submission from a CustomDialogFragment. Non-empty typed text goes, together with the
 * stored callback, key, value, extra and tag, to requestFactory, whose dialog request
 * DialogManager creates. Empty text only shows a short snackbar over the activity's content view.
 */
package unnamed;

import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.UserInputInterface;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.SnackbarUtils;

/**
 * Submits the text typed in a {@link CustomDialogFragment}, or warns the user when it is empty.
 */
class OtpSubmitListener implements UiCallback {

    final UserInputInterface.EndUserRequestCallback callback;

    final String requestTag;
    final String requestValue;
    final String requestExtra;
    final String requestKey;
    /**
     * Builds the dialog request that is shown once the text is submitted.
     */
    final ProvisioningUserInput requestFactory;

    OtpSubmitListener(ProvisioningUserInput requestFactory, UserInputInterface.EndUserRequestCallback callback,
                      String requestKey, String requestValue, String requestExtra, String requestTag) {
        this.requestFactory = requestFactory;
        this.callback = callback;
        this.requestKey = requestKey;
        this.requestValue = requestValue;
        this.requestExtra = requestExtra;
        this.requestTag = requestTag;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // The fragment must be a CustomDialogFragment whose content view is an EditText, or the
        // casts fail.
        String username = ((CustomDialogFragment) fragment).getInputText();
        if (!TextUtils.isEmpty(username)) {
            DialogManager.get().createDialogFromRequest(
                    requestFactory.buildEndUserRequestDialog(callback, requestKey, requestValue, requestExtra,
                            requestTag, username));

        } else {
            SnackbarUtils.showShortRes(fragment.getActivity().findViewById(android.R.id.content), R.string.dialog_otp_warn);
        }

    }
}
