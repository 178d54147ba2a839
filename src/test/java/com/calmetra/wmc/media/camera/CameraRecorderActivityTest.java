// Job 28: camera (the picture screen sets its controls up once the camera opens)
package com.calmetra.wmc.media.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.os.Looper;

import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraRecorderActivityTest
{
    @Test
    public void pictureScreenWiresItsFilterAndSketchButtons()
    {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // A phone with a back camera and OpenGL ES 2.0 (the preview's GPUImageView needs it).
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);

        CameraRecorderActivity activity = Robolectric.buildActivity(CameraRecorderActivity.class,
                IntentCreator.MediaIntents.cameraPicture(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.iv_camera_take_picture).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.iv_camera_filters).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.iv_camera_sketch).hasOnClickListeners());
    }
}
