/*
 * Receives a street, neighbourhood and city lookup result for a LocationTransferBalloon. When the
 * balloon's chatScreen is set, it schedules a SetTextRunnable with the street through
 * runWhenReady; neighbourhood and city go unused.
 */
package unnamed;

import android.widget.TextView;

import com.calmetra.wmc.application.ui.BaseFragment;

class LocationTextCallback implements StringTripleCallback {

    final LocationTransferBalloon owner;
    final TextView textView;

    LocationTextCallback(final LocationTransferBalloon owner, final TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void onResult(final String street, final String neighbourhood, final String city) {
        final BaseFragment fragment = owner.chatScreen;
        // The result is dropped when the balloon has no fragment.
        if (fragment == null) {
            return;
        }

        fragment.runWhenReady(new SetTextRunnable(this, fragment, street));
    }
}
