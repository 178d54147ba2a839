/*
 * UI step for a shared image: shows the small preview holder in the outer fragment with the
 * bitmap. It then updates the progress wheel from the transfer's range or hides it, and finally
 * clears the outer fragment's pending task.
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

class TransferProgressTask extends FragmentSafeRunnable
{
    final ApplyShareImageTask owner;
    final Bitmap bitmap;

    TransferProgressTask( final ApplyShareImageTask _owner, final BaseFragment fragment, final Bitmap _bitmap )
    {
        super( fragment );

        owner = _owner;
        bitmap = _bitmap;
    }


    @Override
    public void runOnFragment()
    {
        View smallHolder = owner.outer.getView().findViewById( R.id.small_holder );

        smallHolder.setVisibility( View.VISIBLE );

        ImageView iv = smallHolder.findViewById( R.id.iv_picture );
        iv.setImageBitmap( bitmap );
        iv.setVisibility( View.VISIBLE );

        ProgressWheel pw = smallHolder.findViewById( R.id.pw_progress );

        // The wheel stays only while the transfer state is transferring; its range comes from
        // ContentShareManager for the share's count.
        if( owner.shareImage.getFileTransferInfo().getState() == FileTransferInfo.State.FT_STATE_TRANSFERRING )
        {
            ContentShareManager.Range range = ContentShareManager.getInstance().getRange( owner.shareImage.getCount() );
            owner.outer.updateProgressWheel( pw, range );
        }
        else
        {
            pw.setVisibility( View.GONE );
        }

        // Cleared last, after the holder and wheel have been updated.
        owner.outer.pendingTask = null;
    }
}
