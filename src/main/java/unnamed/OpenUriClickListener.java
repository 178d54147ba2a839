package unnamed;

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
        // Does nothing while the fragment is missing or inactive, so no progress is dismissed and
        // no activity is started.
        if (fragment == null || !fragment.isActive()) {
            return;
        }

        // A new ArrayList copy of the owner's call ids is passed to the intent.
        ArrayList<String> arr = new ArrayList<>(owner.getCallIds());

        // Open call details
        Intent intent = IntentCreator.CallIntents.callDetailsGrouped(owner.chatScreen.getContext(), entry.getURI(), arr, true);
        // Progress is dismissed before the call details screen starts.
        owner.chatScreen.dismissProgress();
        owner.chatScreen.startActivity(intent);
    }
}
