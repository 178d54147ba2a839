/*
 * Turns picker events into work on a message entry's chat screen. Selecting a chatbot or
 * submitting text each queues a task through runWhenReady. The queued task gets this listener, so
 * it can reach the stored status view, text and media type. Both callbacks return without doing
 * anything when the entry has no chat screen.
 */
package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.application.ui.BaseFragment;

class MediaStatusListener implements SelectionListener {

    final MessageEntryPresenter messageEntry;
    final TextView statusView;
    final String text;
    final MediaType mediaType;

    MediaStatusListener(MessageEntryPresenter messageEntry, TextView statusView, String text, MediaType mediaType) {
        this.messageEntry = messageEntry;
        this.statusView = statusView;
        this.text = text;
        this.mediaType = mediaType;
    }

    @Override
    public void onItemSelected(@NonNull Chatbot item) {
        BaseFragment fragment = this.messageEntry.chatScreen;
        if (fragment == null) {
            return;
        }
        fragment.runWhenReady(new MediaTaskRunnable(this, fragment, item) );
    }

    @Override
    public void onTextSubmitted(@NonNull String sharedTextModel) {
        BaseFragment fragment = this.messageEntry.chatScreen;

        if (fragment == null) {
            return;
        }
        fragment.runWhenReady(new ForwardingTask(this, fragment));
    }
}
