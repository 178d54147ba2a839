/*
 * Hands the recorded video back to the calling activity as an OK result and then closes that
 * activity.
 */
package com.calmetra.wmc.media.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Event listener triggered when the user clicks on the Done (confirm) button.
 */
class ConfirmClickListener implements View.OnClickListener {

    final CameraSetupRunnable owner;

    ConfirmClickListener(CameraSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // capturedUri is assigned in RecordClickListener from the camera's output URI when a
        // recording is stopped.
        intent.putExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO", owner.fragment.capturedUri);
        owner.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        // setResult is called before finish so the result is delivered when the activity closes.
        owner.fragment.getActivity().finish();
    }
}
