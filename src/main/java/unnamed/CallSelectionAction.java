/*
 * Runs when a fragment raises a UI event: it stores the user's choice from the selection checkbox,
 * then places a call with the values captured at construction. The checkbox is looked up in the
 * fragment's current view each time, so a fragment with no view simply skips the preference step.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.galsavik.join.R;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.UriUtils;

/**
 * Saves the state of the selection checkbox and starts the call when the
 * URI is valid.
 */
final class CallSelectionAction implements UiCallback {

    final URI uri;

    final CallDefinitions.CallType callType;

    final boolean video;

    final Account account;

    @Override
    public final void handleUiEvent(BaseFragment it) {
        View parent = it.getView();
        View findViewById = parent != null ? parent.findViewById(R.id.cb_selection) : null;
        CheckBox selection = (CheckBox)findViewById;
        // A missing or unchecked box leaves the stored preference as it is; only a checked box
        // turns the selection prompt off.
        if (selection != null && selection.isChecked()) {
            PreferencesProvider.getDefaultPreferences().setShowCallSelection(false);
        }
        // An invalid URI ends the event silently, with no call and no error.
        if (UriUtils.isValidUri(uri)) {
            CallsManager.getInstance().makeCall(uri, callType, video, true, account);
        }
    }

    CallSelectionAction(URI uri, CallDefinitions.CallType callType, boolean video, Account account) {
        this.uri = uri;
        this.callType = callType;
        this.video = video;
        this.account = account;
    }

}
