// Job 27: sketch and selfie sticker (a finger draws strokes on the sketch's canvas, which fills the screen under its toolbar; the text tool's balloons show and one tapped opens its text balloon; SketchActivity hands the saved sketch file back to its caller; the selfie sticker screen with a sticker draws, takes two balloons and Done returns the picture and the sticker)
package com.calmetra.wmc.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.components.ComponentScale;
import com.calmetra.wmc.components.LimitedEditText;
import com.calmetra.wmc.sketch.selfiesticker.SelfieStickerActivity;
import com.calmetra.wmc.utils.IntentCreator;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SketchActivityTest
{
    @Test
    // Real pixels, so the ink on the canvas can be read.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strokesAreDrawnOnTheCanvasAndTheFinishedSketchIsReturned() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        withOpenGlEs2();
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
        // The first stroke's ink reaches the point where the finger lifted.
        View ink = sketch.controller.getDrawArea();
        Bitmap shot = Bitmap.createBitmap(ink.getWidth(), ink.getHeight(), Bitmap.Config.ARGB_8888);
        ink.draw(new Canvas(shot));
        assertEquals(Color.WHITE, shot.getPixel((int) (canvas.getWidth() * 0.8f), (int) (canvas.getHeight() * 0.2f)));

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

    @Test
    public void aPictureChosenWhileTheScreenWasStoppedKeepsTheCamerasFilter() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        withOpenGlEs2();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the camera hands on a photo taken with its second filter.
        ActivityController<SketchActivity> controller = Robolectric.buildActivity(SketchActivity.class,
                IntentCreator.MediaIntents.sketchScreen(RuntimeEnvironment.getApplication()).putExtra("filter", 1)).setup();
        SketchFragment sketch = (SketchFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ProvisionedUser.settle();

        // The gallery is opened, which stops the screen, and a picture chosen there comes back.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sketch.openImagePicker();
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        controller.restart().resume();
        ProvisionedUser.settle();

        assertEquals(picture.getPath(), sketch.controller.getDocumentName());
        assertEquals(1, sketch.controller.getFilterIndex());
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

    @Test
    // Its own sandbox: the accounts it loads stay in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.sketch")
    public void selfieStickerTakesTwoBalloonsAndDoneReturnsThePictureAndTheSticker() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        withOpenGlEs2();
        // A selfie sticker "hat" as its package stores it (body, face mask, skin, JSON) and a selfie taken.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stickers");
        dir.mkdirs();
        for (String part : new String[] {"hat_body", "hat_mask", "hat_skin", "selfie"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, part + ".png"))) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Files.write(new File(dir, "hat.json").toPath(), "{\"stickerId\":\"hat-7\",\"faceCenter\":{\"x\":32,\"y\":28},\"faceAngle\":0,\"faceScale\":1,\"colors\":[]}"
                .getBytes(StandardCharsets.UTF_8));
        ComponentScale sticker = new ComponentScale("hat", "pack/hat", dir.getPath(), new File(dir, "hat_body.png").getPath());
        // The selfie camera, started for the sticker, hands the picture on to the selfie sticker screen.
        Intent camera = IntentCreator.MediaIntents.selfieStickerCamera(RuntimeEnvironment.getApplication(), sticker);
        ActivityController<SelfieStickerActivity> controller = Robolectric.buildActivity(SelfieStickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelfieStickerActivity.class).putExtras(camera)
                        .putExtra("path", new File(dir, "selfie.png").getPath())).setup();
        SelfieStickerActivity activity = controller.get();
        ProvisionedUser.settle();
        controller.windowFocusChanged(true);
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }
        // The screen draws its frame: the selfie with the sticker over it.
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        // Two balloons from the list, each typed and placed by a touch on the picture.
        AdapterView<?> balloons = activity.findViewById(R.id.hlv_list_objects);
        RelativeLayout top = activity.findViewById(R.id.topLayout);
        for (String text : new String[] {"Hi", "Hat!"}) {
            balloons.performItemClick(null, 1, 1);
            ((EditText) top.getChildAt(top.getChildCount() - 1)).setText(text);
            View touch = activity.findViewById(R.id.touchView);
            touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            ProvisionedUser.settle();
        }

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(new File(result.getStringExtra("com.galsavik.join.intent.extra.FILE_PATH")).length() > 0);
        assertEquals("hat-7", result.getStringExtra("com.galsavik.join.intent.extra.EXTRA_SELFIE_STICKER_METADATA"));
    }

    /** A phone with OpenGL ES 2.0, which the sketch's GPUImageView needs. */
    private static void withOpenGlEs2()
    {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }
}
