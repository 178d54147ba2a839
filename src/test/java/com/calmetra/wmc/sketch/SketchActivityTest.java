// Job 27: sketch (SketchActivity hands the saved sketch file back to its caller)
package com.calmetra.wmc.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;

import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SketchActivityTest
{
    @Test
    public void finishedSketchIsReturnedWithItsFilePath()
    {
        // The user granted the app's critical permissions at its start (else BaseActivity sends it back to the splash).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000; // a phone with OpenGL ES 2.0, which the sketch's GPUImageView needs
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        // As the chat's attachment menu starts it.
        SketchActivity activity = Robolectric.buildActivity(SketchActivity.class,
                IntentCreator.MediaIntents.sketchScreen(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof SketchFragment);

        // The sketch editor (request 19) answers with the file it saved.
        activity.onActivityResult(19, Activity.RESULT_OK,
                new Intent().putExtra("com.galsavik.join.intent.extra.FILE_PATH", "/sdcard/sketch.png"));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/sketch.png",
                shadowOf(activity).getResultIntent().getStringExtra("com.galsavik.join.intent.extra.FILE_PATH"));
        assertTrue(activity.isFinishing());
    }
}
