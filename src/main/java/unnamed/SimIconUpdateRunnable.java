package unnamed;

import android.widget.ImageView;

import com.dortatra.wcl.URI;

/**
 * Runs the adapter's own SIM icon update on the UI thread.
 */
final class SimIconUpdateRunnable implements Runnable {

    final OutgoingEmoticonAdapter adapter;
    final ImageView simCardView;
    final URI messengerAddress;

    SimIconUpdateRunnable(OutgoingEmoticonAdapter adapter, ImageView simCardView, URI messengerAddress) {
        this.adapter = adapter;
        this.simCardView = simCardView;
        this.messengerAddress = messengerAddress;
    }

    @Override
    public void run() {
        OutgoingEmoticonAdapter.superUpdateSimIconOf(adapter, simCardView, messengerAddress);
    }
}
