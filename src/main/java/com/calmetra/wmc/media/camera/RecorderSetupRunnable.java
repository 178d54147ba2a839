/*
 * Builds the recorder activity's first screen from its launch intent, then stores the call Uri
 * from the same intent on the activity.
 */
package com.calmetra.wmc.media.camera;

import android.os.Bundle;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;

class RecorderSetupRunnable implements Runnable
{
    final CameraRecorderActivity activity;

    RecorderSetupRunnable(final CameraRecorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        final Bundle extras = activity.getIntent()
            .getExtras();

        // Only an exact match on the video mode selects the video fragment. A missing or different
        // mode falls to the photo fragment. Either fragment gets the full extras as its arguments
        // and goes into the same root container.
        if ("com.galsavik.join.intent.extra.CAMERA_VIDEO".equals(extras.getString("com.galsavik.join.intent.extra.CAMERA_MODE")))
        {
            activity.recorderFragment = new CameraVideoFragment();
            activity.recorderFragment
                .setArguments(extras);
            final androidx.fragment.app.FragmentTransaction beginTransaction = activity.getSupportFragmentManager()
                .beginTransaction();
            beginTransaction.add(R.id.fl_fragment_root, activity.recorderFragment);
            beginTransaction.commit();
        }
        else
        {
            activity.cameraFragment = new CameraPhotoFragment();
            activity.cameraFragment.setArguments(extras);

            final androidx.fragment.app.FragmentTransaction beginTransaction2 = activity.getSupportFragmentManager()
                .beginTransaction();
            beginTransaction2.add(R.id.fl_fragment_root, activity.cameraFragment);
            beginTransaction2.commit();
        }

        // This is read after the fragment is committed, and it may be null when the extra is
        // absent.
        activity.targetUri = (URI)activity.getIntent()
            .getSerializableExtra("com.galsavik.join.intent.extra.EXTRA_CALL_URI");
    }
}
