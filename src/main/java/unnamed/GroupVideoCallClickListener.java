package unnamed;

import android.app.Activity;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.ConferenceManager;

import java.util.HashSet;

/**
 * Starts a group video call with the participants of the call log item given at construction, on the
 * account whose capabilities offered the entry.
 */
final class GroupVideoCallClickListener implements UiCallback {

    final ListItemConfig.Builder builder;
    final Activity activity;
    final CallLogItem callItem;

    GroupVideoCallClickListener(ListItemConfig.Builder builder, Activity activity, CallLogItem callItem) {
        this.builder = builder;
        this.activity = activity;
        this.callItem = callItem;
    }

    @Override
    public final void handleUiEvent(BaseFragment baseFragment) {
        ConferenceManager.getInstance().makeVideoConferenceCall(new HashSet<>(callItem.getParticipants()), callItem.getSubject(),
                AccountManager.getInstance().getActiveAccount());
    }
}
