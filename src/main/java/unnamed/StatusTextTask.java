/*
 * Fragment-guarded task that stores a subtitle on the owner and shows it in the location view.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class StatusTextTask extends FragmentSafeRunnable {
    final LocationCallbackAdapter holder;
     final String text;

    StatusTextTask(LocationCallbackAdapter locationCallbackAdapter, BaseFragment baseFragment, String text) {
        super(baseFragment);
        this.holder = locationCallbackAdapter;
        this.text = text;
    }

    @Override 
    public void runOnFragment() {
        // The text is stored in owner.subtitle first and then read back, so the shown text matches
        // the stored value.
        this.holder.owner.subtitle = this.text;
        this.holder.locationView.subtitleView.setText(this.holder.owner.subtitle);
        this.holder.locationView.subtitleView.setVisibility(View.VISIBLE);
    }
}
