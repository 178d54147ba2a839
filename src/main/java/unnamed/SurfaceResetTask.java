/*
 * Reads the video unit and surface view from the MediaCapture each time it runs, so it acts on
 * whatever the capture holds at that moment.
 */
package unnamed;

import android.view.SurfaceView;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.media.MediaSurfaceView;
import com.dortatra.wcl.sdk.media.MediaVideoUnit;

/**
 * Detaches the video unit from the surface and restores the surface background
 */
final class SurfaceResetTask implements Runnable
{
    final MediaCapture mediaCapture;

    @Override
    public final void run()
    {
        MediaVideoUnit mediaVideoUnit = this.mediaCapture.getVideoUnit();

        // Without a video unit nothing happens, and the background is not reset either.
        if (mediaVideoUnit != null)
        {
            MediaSurfaceView mediaSurfaceView = this.mediaCapture.getSurfaceView();

            if (mediaSurfaceView != null)
            {
                mediaSurfaceView.removeSurfaceIO(mediaVideoUnit.getSurfaceIO());
            }

            // getSurfaceView is called a second time and used as a plain SurfaceView; each result
            // is null-checked on its own, so the background can still be set even when removal was
            // skipped.
            SurfaceView surfaceView = this.mediaCapture.getSurfaceView();

            if (surfaceView != null)
            {
                surfaceView.setBackgroundResource(R.drawable.joyn_wit_white_calls_bg);
            }
        }
    }

    SurfaceResetTask(MediaCapture mediaCapture)
    {
        this.mediaCapture = mediaCapture;
    }
}
