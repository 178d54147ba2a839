/*
 * Records video with MediaRecorder, using the camera, state, quality, orientation and output file
 * that it inherits from CameraController. startVideoRecorder unlocks the open camera, hands it to
 * a new recorder and configures it through setupMediaRecorder. It then creates the output file,
 * prepares the recorder and starts it. openBackCamera stops that session, reconnects the camera
 * and releases it. setQuality and setDisplayRotation store the values that a later recording
 * reads.
 */
package com.calmetra.wmc.media.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

import unnamed.UiLog;

public class LegacyCameraController extends CameraController
{
	/**
	 * Created anew by each startVideoRecorder call and set back to null by openBackCamera.
	 */
	protected MediaRecorder mediaRecorder;

    private CameraPreview cameraPreview;

    public LegacyCameraController()
	{
		super();
		tag = "CameraVideo";
	}

	/**
	 * Requires a camera that is already open. It returns false if the camera is missing, setup
	 * refuses, no output file can be made, or prepare/start throws. maxFileSize values of 0 or
	 * less mean no size limit.
	 */
	public boolean startVideoRecorder(CameraPreview cameraPreview, int orientation, long maxFileSize)
    {
        if (camera == null)
        {
            UiLog.warnMessage(tag, "startVideoRecorder | Unable to get a compatible camera profile");
            return false;
        }

        this.cameraPreview = cameraPreview;
		mediaRecorder = new MediaRecorder();

		try
        {
            // Unlocking lets MediaRecorder use the camera. A failure is only logged, and setup
            // continues anyway.
            camera.unlock();
        }
        catch (RuntimeException e)
        {
            UiLog.warnMessage(tag, "startVideoRecorder | Unable to unlock camera. Probably its already in use. reason=" + e.getLocalizedMessage());
        }

		mediaRecorder.setCamera(camera);

		// The front camera maps to id 1 and every other state maps to id 0; this id selects the
		// CamcorderProfile and the orientation hint.
		int cameraid = state == CameraState.CAMERA_FRONT ? 1 : 0;
		if (!setupMediaRecorder(this.quality, cameraid, orientation))
			return false;

		outputFile = CameraUtils.getOutputMediaFile(2);

        if (outputFile == null)
		{
			ToastUtils.showShortToastResId(R.string.camera_record_failed);
			return false;
		}

		mediaRecorder.setOutputFile(outputFile.getPath());

        if (maxFileSize > 0)
        {
            mediaRecorder.setMaxFileSize(maxFileSize);
        }

		try
        {
            // MediaRecorder must be prepared before start; any exception from either call ends the
            // attempt with false.
            mediaRecorder.prepare();
            mediaRecorder.start();
        }
        catch (Exception e)
        {
            UiLog.warnMessage(tag, "startVideoRecorder | Failed starting the record. reason=" + e.getLocalizedMessage());
            return false;
        }

		return true;
	}

    @Override
    public Quality getQuality()
    {
        return quality;
    }

    /**
     * The stored value is what getMode returns.
     */
    public void setDisplayRotation(int orientation)
    {
        this.orientation = orientation;
    }

    @Override
    public int getMode()
    {
        return orientation;
    }

    @Override
    public void onPreviewStarted()
    {
        // Switches to continuous video focus only when the device supports it and it is not
        // already selected, which avoids a needless setParameters call.
        if (camera != null && hasAutoFocus(COMLibApp.getContext()))
        {
            Camera.Parameters params = getParameters();
            if (params == null)
                return;

            List<String> flashModes = params.getSupportedFocusModes();
            if (flashModes != null && flashModes.isEmpty() == false)
            {
                if (flashModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                {
                    if (params.getFocusMode()
                        .equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) == false)
                    {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        camera.setParameters(params);
                    }
                }
            }
        }
    }

    /**
     * When a recording session exists, the recorder is reset and released and the camera is
     * reconnected; in every case the camera is then released.
     */
    public void openBackCamera()
    {
        if (mediaRecorder != null)
        {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;

            if(camera != null)
            {
                try
                {
                    camera.reconnect();
                }
                catch (IOException e)
                {
                    UiLog.errorMessage(tag, "Unable to reconnect " + e);
                }
            }
        }
        releaseCamera();
    }

    /**
     * MediaRecorder requires its sources to be set before the output format and the format before
     * encoders and sizes, which is why the calls follow this order. It returns false only when the
     * active call carries video.
     */
    private boolean setupMediaRecorder(Quality quality, int cameraId, int orientation)
    {
        CamcorderProfile profile = CameraUtils.getCamcorderProfile(quality, cameraId);

        if (CallsManager.getInstance().getActiveCall() != null && CallsManager.getInstance().getActiveCall().hasVideo())
        {
            return false;
        }
        // While in a call, only a video source is set, so the recording carries no audio.
        if(CallsManager.getInstance().isInCall())
        {
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(profile.fileFormat);
            mediaRecorder.setVideoEncoder(profile.videoCodec);
            mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
            mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        }
        else
        {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            try
            {
                mediaRecorder.setOutputFormat(profile.fileFormat);
                // A positive preview size from CameraPreview takes priority over the profile's
                // frame size.
                final int videoWidth = cameraPreview.getCameraPreviewWidth();
                final int videoHeight = cameraPreview.getCameraPreviewHeight();
                if(videoWidth>0 && videoHeight>0)
                    mediaRecorder.setVideoSize(videoWidth,videoHeight);
                else
                    mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
                mediaRecorder.setVideoEncoder(profile.videoCodec);
                mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
                mediaRecorder.setAudioChannels(profile.audioChannels);
                mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            catch (IllegalStateException e)
            {
                // fall back to the plain camcorder profile
                UiLog.errorMessage(tag, "unable to force AAC audio codec");

                // reset clears the attached camera as well, so it is set again before the sources
                // and the whole profile are reapplied.
                mediaRecorder.reset();
                mediaRecorder.setCamera(camera);
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mediaRecorder.setProfile(profile);
            }
        }
        // Fixed frame rate of 20 on the devices excluded by isCameraSupportedDevice
        if (!CameraUtils.isCameraSupportedDevice())
        {
            mediaRecorder.setVideoFrameRate(20);
        }
        else
        {
            int frameRate = profile.videoFrameRate;
            mediaRecorder.setVideoFrameRate(frameRate);
        }
        try
        {
            // The hint comes from getCameraOrientation. Example: back camera id 0 with sensor
            // angle 90 and orientation 90 gives a hint of 180.
            mediaRecorder.setOrientationHint(CameraUtils
                    .getCameraOrientation(cameraId, orientation));
        }
        catch (final java.lang.IllegalStateException e)
        {
            UiLog.warnMessage(tag, "setupMedia | Error while setting camera orientation. Reason=" + e.getLocalizedMessage());
        }

        return true;
    }

    public void setQuality(Quality quality)
    {
        this.quality = quality;
    }
}
