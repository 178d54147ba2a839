/*
 * Loads an image from a file path and scales it to fit the current screen, retrying at smaller
 * working sizes after OutOfMemoryError. resizeToFit drives a loop around resizeToDisplay and gives
 * up with null after 32 failures.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Surface;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import java.io.File;

public class ContentShareImages {

    public static Bitmap loadBitmap(String path) {
        File file = new File(path);

        // Only decode files that exist
        Bitmap bitmap;
        if (file.exists()) {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, so callers
            // see null for both missing and unreadable files.
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Resizes the image according to the current device's screen orientation
     */
    public static Bitmap resizeToFit(Bitmap bitmap, Activity activity) {

        int resizedWidth = bitmap.getWidth();
        int resizedHeight = bitmap.getHeight();
        int tries = 0;
        boolean repeat;
        do {
            try {
                // When createScaledBitmap throws, the assignment never happens, so bitmap below
                // still refers to the original image.
                bitmap = resizeToDisplay(bitmap, activity, resizedWidth, resizedHeight);
                repeat = false;
            } catch (OutOfMemoryError e) {
                repeat = true;
                System.gc();
                tries++;
                // give up after 32 tries
                resizedWidth = bitmap.getWidth() / (2 * tries);
                resizedHeight = bitmap.getHeight() / (2 * tries);
                UiLog.errorMessage("ContentShareUtils", " resizeToFit | OutOfMemoryError occurred. | "
                        + "new resizedWidth = " + resizedWidth + " | new resizedHeight = " + resizedHeight);
                if (tries == 32) {
                    UiLog.errorMessage("ContentShareUtils", " resizeToFit | Image resize maximum reached, return null");
                    repeat = false;
                    bitmap = null;
                }
            }
        } while (repeat);
        return bitmap;
    }

    private static Bitmap resizeToDisplay(Bitmap bitmap, Activity activity, int resizedWidth, int resizedHeight) {
        if (activity == null) {
            return null;
        }
        Point size = AppUtils.getScreenSize(activity);
        // Both screen sides must be strictly larger than the image.
        if ((size.x > resizedWidth) && (size.y > resizedHeight)) {
            // no need to resize device is bigger than image
            UiLog.info("ContentShareUtils", " resizeToFit | Display Dimensions bigger than image, no need to resize");
            return bitmap;
        }
        // A square image is scaled to the shorter screen side, for example 1080x1080 on a
        // 1080x2340 screen.
        if (resizedWidth == resizedHeight) {
            if (size.x > size.y) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size.y, size.y, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, size.x, size.x, true);
            }
            return bitmap;
        }
        switch (DeviceUtils.getRotation2()) {
            case Surface.ROTATION_270:
            case Surface.ROTATION_90:
                // With rotation 90 or 270, height is set to the screen height and width keeps the
                // aspect ratio: 4000x3000 on a 2340x1080 screen gives 1440x1080, truncated to int.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) ((resizedWidth * size.y) / (resizedHeight * 1.)), size.y, true);
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_0:
                // With rotation 0 or 180, width is set to the screen width: 4000x3000 on a
                // 1080-wide screen gives 1080x810.
                bitmap = Bitmap.createScaledBitmap(bitmap, size.x, (int) ((resizedHeight * size.x) / (resizedWidth * 1.)), true);
                break;
            // Any other rotation value yields null.
            default:
                bitmap = null;
        }
        return bitmap;
    }

    public static void acceptIncomingImageShare() {
        DialogManager.get().removeDialogById("Accept incoming image share");
    }

}
