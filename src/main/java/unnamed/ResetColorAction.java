/*
 * Holds a background image path for the shared sketch and sets that image as the draw area's
 * background. draw scales the image to the area's current size, either inline or on a background
 * task whose result is posted back to the UI handler. commitAction sends the action to the peer
 * through SharedSketchAndMapManager, after SharedSketchActionFactory turns it into a shared
 * action. The path and the base state survive Parcel round trips; the decode mode does not.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.sketch.components.DrawArea;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.DrawableUtils;

/**
 * Shared sketch background image that replaces the colour of the draw area.
 */
public class ResetColorAction extends BaseToggleItem {

    public static final Parcelable.Creator<ResetColorAction> CREATOR = new Parcelable.Creator<ResetColorAction>() {
        @Override
        public ResetColorAction createFromParcel(Parcel in) {
            return new ResetColorAction(in);
        }

        @Override
        public ResetColorAction[] newArray(int size) {
            return new ResetColorAction[size];
        }
    };

    private String path;
    /**
     * When true, draw decodes the image on the calling thread; otherwise it is decoded in the
     * background. Not written to the Parcel.
     */
    private boolean useDefaultColor;

    public ResetColorAction(String path, boolean isMe) {
        super(isMe);
        title = "SharedSketchActionBackgroundImage";
        this.path = path;
    }

    public ResetColorAction(FileStorePath imagePath, boolean isMe) {
        this(FileStore.fullpath(imagePath), isMe);
        // Falls back to the raw path when the store cannot resolve it.
        if (TextUtils.isEmpty(path) && imagePath != null) {
            path = imagePath.getPath();
        }
    }

    public ResetColorAction(Parcel in) {
        super(in);
        // The Parcel constructor does not chain through the path constructor, so it sets the same
        // title itself, and the two titles must stay equal.
        title = "SharedSketchActionBackgroundImage";
        // The path is read after super(in) because writeToParcel writes the base fields first and
        // the path last, so the two orders must stay in step.
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setUseDefaultColor(boolean useDefaultColor) {
        this.useDefaultColor = useDefaultColor;
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    @Override
    public void draw(final DrawArea drawArea) {
        if (drawArea == null) {
            UiLog.warn(title, "Draw are is invalid");
            return;
        }

        // A null path reaches the decoder as an empty string rather than null.
        final String filePath = path != null ? path : "";
        // The size is read here on the calling thread, so the background decode uses the area's
        // size as it was when draw was called.
        final int width = drawArea.getAreaWidth();
        final int height = drawArea.getAreaHeight();
        if (useDefaultColor) {
            applyBitmap(drawArea, BitmapUtils.decodeScaledBitmap(filePath, width, height));
        } else {
            TaskExecutors.launchSafely(() -> {
                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(filePath, width, height);
                // The bitmap is applied through the UI handler because applying it changes the
                // view's background; a null result reaches applyBitmap, which only logs a warning.
                TaskExecutors.getUiHandler().post(() -> applyBitmap(drawArea, bitmap));
            });
        }
    }

    public void commitAction(DrawArea drawArea) {
        if (drawArea == null) {
            UiLog.warn(title, "Draw are is invalid");
            return;
        }

        SharedSketchAndMapManager.getInstance().sendSharedSketchAction(SharedSketchActionFactory.toSharedAction(drawArea, this));
    }

    private void applyBitmap(DrawArea drawArea, Bitmap bitmap) {
        // A null bitmap leaves the existing background as it is.
        if (bitmap != null) {
            DrawableUtils.setBackground(drawArea, new BitmapDrawable(drawArea.getResources(), bitmap));
        } else {
            UiLog.warn(title, "Failed to apply bitmap to draw area");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
    }
}
