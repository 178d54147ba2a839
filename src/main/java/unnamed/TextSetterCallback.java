/*
 * Receives a three-string result and, when the chat entry's screen still exists, defers a text
 * update for the view until that fragment is ready.
 */
package unnamed;

import android.widget.TextView;

import com.calmetra.wmc.application.ui.BaseFragment;

class TextSetterCallback implements StringTripleCallback {
    final ChatLocationEntry entry;
    final TextView view;

    TextSetterCallback(ChatLocationEntry entry, final TextView view) {

        this.entry = entry;
        this.view = view;
    }

    @Override
    public void onResult(final String serviceType, final String url, final String result) {
        final BaseFragment fragment = entry.chatScreen;
        if (fragment == null) {
            // Without a screen there is no fragment to schedule on, so the result is dropped.
            return;
        }

        // Only serviceType is passed on, together with this callback and the fragment.
        fragment.runWhenReady(new SetTextCallback(this, fragment, serviceType));

    }
}
