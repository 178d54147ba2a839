package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gives the sketch screen its background image: the photo taken with the camera (request 30), the
 * image picked from the gallery (request 31), or a blank white canvas of the view size.
 */
public class CaptureHelper {

    /**
     * The screen that draws on the image.
     */
    public interface Callback {

        int getViewWidth();

        int getViewHeight();

        void finishActivity();

        void openCamera();

        boolean hasDocumentName();

        void openImagePicker();

        void onPathSelected(String path);
    }

    private FragmentActivity activity;

    private Callback callback;

    public CaptureHelper(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Starts a sketch on a blank white canvas of the size of the view, when no image was given.
     */
    public void showDefaultPreview() {
        if (callback == null || activity == null || callback.hasDocumentName()) {
            return;
        }
        int width = callback.getViewWidth();
        int height = callback.getViewHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap blank = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        File file = new File(activity.getCacheDir(), "sketch_blank_canvas.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            UiLog.warnMessage("CaptureHelper", "showDefaultPreview | Blank canvas not written | reason=" + e.getMessage());
            return;
        } finally {
            blank.recycle();
        }
        callback.onPathSelected(file.getAbsolutePath());
    }

    /**
     * Takes the image of a camera (30) or gallery (31) result; a cancelled one changes nothing.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        if (callback == null) {
            return;
        }
        Uri uri = null;
        if (data != null) {
            uri = requestCode == 30 ? (Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE") : data.getData();
        }
        String path = uri == null ? null : ("file".equals(uri.getScheme()) ? uri.getPath() : AppUtils.getRealPathFromUri(uri));
        if (path != null) {
            callback.onPathSelected(path);
        }
    }

    /**
     * Offers a new background on a long press: the camera (request 30) or the gallery (request 31).
     * Cancelling while the sketch has no image yet closes the screen.
     */
    public void refresh() {
        if (callback == null || activity == null) {
            return;
        }
        final Callback target = callback;
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[] {activity.getString(R.string.sketch_background_camera),
                        activity.getString(R.string.sketch_background_gallery)}, (dialog, which) -> {
                    if (which == 0) {
                        target.openCamera();
                    } else {
                        target.openImagePicker();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (!target.hasDocumentName()) {
                        target.finishActivity();
                    }
                })
                .show();
    }

    public void release() {
        activity = null;
        callback = null;
    }
}
