/*
 * Releases a media video unit. When a surface view is present, it first detaches the unit's
 * surface IO from that view, then closes the unit; with a null view it only closes the unit.
 */
package unnamed;

import com.dortatra.wcl.sdk.media.MediaSurfaceView;
import com.dortatra.wcl.sdk.media.MediaVideoUnit;

final class SurfaceReleaseTask
implements Runnable {
    final MediaSurfaceView surfaceView;
    final MediaVideoUnit videoUnit;


    @Override
    public final void run() {
        if (this.surfaceView != null) this.surfaceView.removeSurfaceIO(
                                      this.videoUnit.getSurfaceIO());
        this.videoUnit.close();
    }

    SurfaceReleaseTask(MediaSurfaceView surfaceView, MediaVideoUnit videoUnit) {
        this.surfaceView = surfaceView;
        this.videoUnit   = videoUnit;
    }
}
