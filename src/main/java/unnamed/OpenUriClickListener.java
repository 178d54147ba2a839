/*
 * When clicked, opens grouped call details for a call separator entry. It copies the entry's call
 * ids, builds an intent from the chat screen's context, the history entry's URI and those ids, and
 * starts it from the chat screen.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;

import android.content.Intent;
import android.view.View;

import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentCreator;

import java.util.ArrayList;

class OpenUriClickListener implements View.OnClickListener {
    final CallSeparatorEntry owner;
    final HistoryEntry entry;

    OpenUriClickListener(CallSeparatorEntry callSeparatorEntry, HistoryEntry historyEntry) {
        owner = callSeparatorEntry;
        entry = historyEntry;
    }

    @Override
    public void onClick(View view) {
        BaseFragment fragment = owner.chatScreen;
        // Does nothing while the fragment is missing or unusable, so no activity is started.
        if (fragment == null || !fragment.isFragmentUsable()) {
            return;
        }

        // The ids are copied into a new list, so later changes to the entry's collection do not
        // change the list passed to the intent helper.
        ArrayList<HistoryID> arr = new ArrayList<>(owner.getCallIds());

        // Open call details
        Intent intent = IntentCreator.CallIntents.callDetailsGrouped(owner.chatScreen.getContext(), entry.getURI(), arr, true);
        owner.chatScreen.startActivity(intent);
    }
}
