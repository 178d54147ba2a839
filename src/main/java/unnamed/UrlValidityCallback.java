/*
 * Handles a UI event during provisioning. Unless the owner has already processed a terms URL, a
 * URL that URLUtil accepts goes to processTermsUrl with its label and type, while any other URL,
 * including null or empty, makes the owner accept the terms and close.
 */
package unnamed;

import android.webkit.URLUtil;

import com.calmetra.wmc.application.ui.BaseFragment;

class UrlValidityCallback implements UiCallback {

    final ProvisioningUserInput owner;
    final String url;
    final String label;
    final int type;

    UrlValidityCallback(ProvisioningUserInput owner, String url, String label, int type) {
        this.owner = owner;
        this.url = url;
        this.label = label;
        this.type = type;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        if (owner.termsUrlProcessed) {
            return;
        }
        boolean isValid = URLUtil.isValidUrl(url);
        if (isValid) {
            owner.processTermsUrl(label, type, url, false);
        } else {
            owner.acceptTermsAndClose();
        }
    }
}
