package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.galsavik.join.R;

/**
 * Result of the terms url fetch of DefaultUserInputHandler.processTermsUrl. A loaded url hands the
 * terms result on; a failed one shows the terms error dialog, whose retry fetches again.
 */
class TermsLoadedCallback implements GetTermsTask.TermsCallback {

    final DefaultUserInputHandler owner;
    final String tag;
    final boolean hasActionButtons;
    final int interval;
    final String display;

    TermsLoadedCallback(DefaultUserInputHandler owner, String tag, boolean hasActionButtons, int interval, String display) {
        this.owner = owner;
        this.tag = tag;
        this.hasActionButtons = hasActionButtons;
        this.interval = interval;
        this.display = display;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            UiLog.debug(owner.logTag, "processTermsUrl | Successful response for terms url.");
            DefaultUserInputHandler.onTermsResult(owner, interval);
            return;
        }
        UiLog.debug(owner.logTag, "processTermsUrl | Unsuccessful response for terms url.");
        // The handler removes this dialog id when the terms dialog is shown again.
        if (!DialogManager.get().isDialogVisible("Accept Terms and Conditions Default Error")) {
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
            builder.setPrefix("Accept Terms and Conditions Default Error");
            builder.setKey("terms_and_conditions_error_tag");
            builder.setTitle(COMLibApp.getContext().getString(R.string.dialog_otp_accept_terms_error));
            builder.setMaxCount(7);
            builder.setPriority(true, 4);
            builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_retry), 2,
                    fragment -> owner.processTermsUrl(tag, interval, display, hasActionButtons));
            DialogManager.get().createDialogFromRequest(builder.build());
        }
    }
}
