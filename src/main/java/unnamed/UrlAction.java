package unnamed;

import android.webkit.URLUtil;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Accept action of the terms dialog of login modes 1 and 2. A valid terms url is fetched first
 * (TermsLoadedCallback takes the result); without one the terms result is handled at once.
 */
class UrlAction implements UiCallback {

    final DefaultUserInputHandler owner;
    final String url;
    final String message;
    final int timeOut;

    UrlAction(DefaultUserInputHandler owner, String url, String message, int timeOut) {
        this.owner = owner;
        this.url = url;
        this.message = message;
        this.timeOut = timeOut;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // As UrlValidityCallback: once the terms url has been processed, later clicks are ignored.
        if (owner.termsUrlProcessed) {
            return;
        }
        if (URLUtil.isValidUrl(url)) {
            owner.processTermsUrl(message, timeOut, url, false);
        } else {
            DefaultUserInputHandler.onTermsResult(owner, timeOut);
        }
    }
}
