// Job 27: sketch (a finger draws strokes on the sketch's canvas, which fills the screen under its toolbar; the text tool's balloons show and one tapped opens its text balloon; SketchActivity hands the saved sketch file back to its caller)
package com.calmetra.wmc.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.components.LimitedEditText;
import com.calmetra.wmc.utils.IntentCreator;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SketchActivityTest
{
    @Test
    public void strokesAreDrawnOnTheCanvasAndTheFinishedSketchIsReturned() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000; // a phone with OpenGL ES 2.0, which the sketch's GPUImageView needs
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        // As the chat's attachment menu starts it.
        SketchActivity activity = Robolectric.buildActivity(SketchActivity.class,
                IntentCreator.MediaIntents.sketchScreen(RuntimeEnvironment.getApplication())).setup().get();
        SketchFragment sketch = (SketchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }

        // The canvas fills the screen under the toolbar, and two strokes a finger draws on it are kept.
        View content = activity.findViewById(android.R.id.content);
        View canvas = activity.findViewById(R.id.touchView);
        assertEquals(content.getWidth(), canvas.getWidth());
        assertEquals(content.getHeight() - activity.findViewById(R.id.toolbar).getHeight(), canvas.getHeight());
        swipe(activity, canvas, 0.2f, 0.1f, 0.8f, 0.2f);
        swipe(activity, canvas, 0.2f, 0.3f, 0.7f, 0.4f);
        assertEquals(2, sketch.controller.getDrawState().getItems().size());

        // The text tool lists the balloons at their art's size; one tapped opens its text balloon.
        tap(activity, activity.findViewById(R.id.imageButtonType));
        ViewGroup balloons = activity.findViewById(R.id.hlv_balloons_list).findViewById(R.id.hlv_list_objects);
        assertEquals(6, balloons.getChildCount());
        View round = balloons.getChildAt(2);
        assertTrue(round.getWidth() > 1 && round.getHeight() > 1);
        tap(activity, round);
        ViewGroup area = activity.findViewById(R.id.topLayout);
        assertTrue(area.getChildAt(area.getChildCount() - 1) instanceof LimitedEditText);
        assertFalse(activity.findViewById(R.id.hlv_balloons_list).isShown());

        // The sketch editor (request 19) answers with the file it saved.
        activity.onActivityResult(19, Activity.RESULT_OK,
                new Intent().putExtra("com.galsavik.join.intent.extra.FILE_PATH", "/sdcard/sketch.png"));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/sketch.png",
                shadowOf(activity).getResultIntent().getStringExtra("com.galsavik.join.intent.extra.FILE_PATH"));
        assertTrue(activity.isFinishing());
    }

    /** A finger on the screen from one point of the view to another (fractions of its size). */
    private static void swipe(Activity activity, View view, float x1, float y1, float x2, float y2)
    {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        View screen = activity.getWindow().getDecorView();
        for (int step = 0; step <= 5; step++) {
            float x = at[0] + view.getWidth() * (x1 + (x2 - x1) * step / 5);
            float y = at[1] + view.getHeight() * (y1 + (y2 - y1) * step / 5);
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger's tap on the view's centre, through the screen. */
    private static void tap(Activity activity, View view)
    {
        swipe(activity, view, 0.5f, 0.5f, 0.5f, 0.5f);
    }
}
