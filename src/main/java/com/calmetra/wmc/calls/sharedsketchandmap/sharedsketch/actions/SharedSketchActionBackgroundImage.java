/*
 * Carries a background image for the shared sketch, held as a file store path. commitAction maps
 * the action and sends it through the shared sketch and map manager. drawOnCanvas resolves the
 * path to a file and then either decodes it at once or hands it to an image load task. Only the
 * owner flag and the path survive a Parcel round trip.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedsketch.actions;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.sketch.components.DrawArea;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.DrawableUtils;

import unnamed.ImageLoadTask;
import unnamed.UiLog;

/**
 * Shared Sketch background image than will be drawn in the draw area
 */
public class SharedSketchActionBackgroundImage extends SharedSketchAction {

    private FileStorePath imagePath;
    /**
     * Starts as false, and writeToParcel does not store it, so an instance rebuilt from a Parcel
     * loads through the asynchronous task unless setApplyDirectly is called again.
     */
    private boolean applyDirectly;

    public SharedSketchActionBackgroundImage(FileStorePath imagePath, boolean mine) {
        super(mine);
        this.imagePath = imagePath;
    }

    public void setApplyDirectly(boolean applyDirectly) {
        this.applyDirectly = applyDirectly;
    }

    @Override
    public void commitAction(DrawArea drawArea) {
        if (drawArea == null) {
            UiLog.warn(tag, "Draw are is invalid");
            return;
        }

        SharedSketchAndMapManager.getInstance().sendSharedSketchAction(SharedSketchActionMapper.mapAction(drawArea, this));
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    @Override
    public void drawOnCanvas(DrawArea drawArea) {
        if (drawArea == null) {
            UiLog.warn(tag, "Draw are is invalid");
            return;
        }

        String filePath = FileStore.fullpath(imagePath);

        // If the file store cannot resolve a full path, the raw path is used instead, or an empty
        // string when imagePath is null.
        if (TextUtils.isEmpty(filePath)) {
            filePath = imagePath != null ? imagePath.getPath() : "";
        }

        if(applyDirectly){
            // The bitmap is decoded scaled to the draw area's width and height. A null result
            // leaves the background unchanged and logs a warning.
            Bitmap bitmapToDraw = BitmapUtils.decodeScaledBitmap(filePath, drawArea.getAreaWidth(), drawArea.getAreaHeight());
            if(bitmapToDraw != null) {
                DrawableUtils.setBackground(drawArea,
                        new BitmapDrawable(COMLibApp.getContext().getResources(), bitmapToDraw));
            }else{
                UiLog.warn(tag, "Failed to apply bitmap to draw area");
            }
        }else{
            // Otherwise ImageLoadTask loads the image, given the localised loading text, the draw
            // area and the file path.
            ImageLoadTask.execute(new ImageLoadTask(WmcApplication.getInstance().
                    getString(R.string.loading), drawArea, filePath));
        }
    }

    public FileStorePath getImagePath() {
        return imagePath;
    }

    /*
     * Parcelable
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(imagePath, flags);
    }

    public static final Parcelable.Creator<SharedSketchActionBackgroundImage> CREATOR = new SharedSketchActionBackgroundImageCreator();

    public SharedSketchActionBackgroundImage(Parcel in){
        super(in);
        this.tag = "SharedSketchActionBackgroundImage";
        imagePath = in.readParcelable(FileStorePath.class.getClassLoader());
    }
}
