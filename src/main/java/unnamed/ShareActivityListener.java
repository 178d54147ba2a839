/*
 * UI callback that opens the conference participants screen for a call log item, started from the
 * activity given at construction. The fragment passed to handleUiEvent is not used.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentFactory;

import java.util.HashSet;

final class ShareActivityListener implements UiCallback {

    final CallLogItem callItem;
    final Activity activity;

    ShareActivityListener(CallLogItem paramCallLogItemViewHolder, Activity paramFragmentActivity){
        this.callItem = paramCallLogItemViewHolder;
        this.activity = paramFragmentActivity;
    }

    @Override
    public final void handleUiEvent(BaseFragment baseFragment)
    {
        // Copying the participants into a HashSet collapses duplicates and fixes the set before
        // the intent is built.
        HashSet localHashSet = new HashSet(this.callItem.getParticipants());
        Activity localFragmentActivity = this.activity;
        Intent localIntent = IntentFactory.ConferenceIntents.participantsScreen(localFragmentActivity, localHashSet, false, false);
        localFragmentActivity.startActivity(localIntent);
    }
}
