package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.calls.sharedsketchandmap.SketchConstants;
import com.calmetra.wmc.sketch.components.DrawArea;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;

import java.util.List;
import java.util.UUID;

/**
 * Runnable that takes care of creating the final snapshot of a shared sketch and then updates the
 * final snapshot path.
 */
public class SharedSketchSnapshotTask extends BaseRunnable {

    private final int sharedSketchId;
    private final List<EnrichedCallingSharedModuleAction> actions;

    public SharedSketchSnapshotTask(final int sharedSketchId,
        final List<EnrichedCallingSharedModuleAction> actions) {
        this.sharedSketchId = sharedSketchId;
        this.actions = actions;
    }

    /**
     * Renders the shared actions off screen into a square bitmap of the available sketch size. It
     * saves that bitmap as a PNG with a random UUID name and passes the path to the API for
     * sharedSketchId.
     */
    @Override
    public void run() {
        // create a draw area as big as the output screenshot
        final int sketchSize = SharedSketchAndMapUtils.getAvailableSketchSize();
        final DrawArea drawArea = new DrawArea(COMLibApp.getContext());
        // The area and the bitmap share the same square size, so both are drawn at 0,0 with no
        // scaling.
        drawArea.setAreaSize(sketchSize, sketchSize);
        drawArea.setAreaProperties(new ContactListParcel(), new BrushSettings());

        // draw the updated actions
        SharedSketchAndMapUtils.drawSharedActions(drawArea, actions, true);

        // create the bitmap to write to
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        final Bitmap bitmap = Bitmap.createBitmap(sketchSize, sketchSize, Bitmap.Config.ARGB_8888);
        // The background is painted first so that the sketch bitmap drawn afterwards lies on top
        // of it.
        final Canvas canvas = new Canvas(bitmap);
        // save the background drawable we set before
        final Drawable bg = drawArea.getBackground();
        // check if the drawable background is a bitmap to draw it directly
        if (bg == null) {
            // With no background, the canvas is filled with the stroke color constant. A
            // background of any other drawable type leaves the canvas transparent.
            canvas.drawColor(SketchConstants.STROKE_COLOR);
        } else if (bg instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) bg).getBitmap(), 0f, 0f, paint);
        } else if (bg instanceof ColorDrawable) {
            canvas.drawColor(((ColorDrawable) bg).getColor());
        }
        // draw the shared sketch to the canvas
        canvas.drawBitmap(((BitmapDrawable) drawArea.getDrawable()).getBitmap(), 0f, 0f, paint);

        // finally save the large screenshot to the app storage
        final FileStorePath path = AppUtils.savePhoto(StorageManager.getInstance().getStoragePath() + UUID.randomUUID().toString() + ".png", bitmap);
        AccountApiProvider.getEnrichedCallingApi().setSharedSketchFinalSnapshotPath(sharedSketchId, path);
    }
}
