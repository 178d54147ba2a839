/*
 * Shows a decoded bitmap in the large image area of the owning fragment's view and sets its
 * progress wheel from the file transfer state, running through FragmentSafeRunnable's
 * runOnFragment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.contentshare.ContentShareManager;

 class LargeImageTask extends FragmentSafeRunnable {
    final BitmapDecodeTask task;
    final Bitmap bitmap;

    LargeImageTask(BitmapDecodeTask task, BaseFragment baseFragment, Bitmap bitmap) {
        super(baseFragment);
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(this.task.owner.logTag, "setLargeHolder.run | Applying changes. imageShare=" + this.task.request);
        // Views are found by id under the owner's root view on each run.
        View view = this.task.owner.getView().findViewById(R.id.large_holder);
        view.setVisibility(View.VISIBLE);
        ImageView picture = (ImageView) view.findViewById(R.id.iv_picture);
        picture.setImageBitmap(this.bitmap);
        picture.setVisibility(View.VISIBLE);
        ProgressWheel progress = (ProgressWheel) view.findViewById(R.id.pw_progress);
        // Progress is shown only while the transfer is in progress, looked up by transfer id; any
        // other state hides the wheel.
        if(task.request.getFileTransferInfo().getState() == FileTransferInfo.State.FT_STATE_TRANSFERRING) {
            ContentShareManager.Range transferProgress = ContentShareManager.getInstance().getTransferProgress(this.task.request.getFileTransferInfo().getId());
            this.task.owner.updateProgressWheel(progress, transferProgress);
        } else {
            progress.setVisibility(View.GONE);
        }

        // Clears the owner's pending reference last, after the views are updated.
        task.owner.pendingTask = null;
    }
}
