/*
 * Builds selfie sticker images in the background from a photo whose file path is the document's
 * project name. processSelfieSticker decodes and orients the photo, finds a face, crops it into a
 * square, masks it and adds the result to the SketchDocument as a component. It also writes the
 * body and skin images to local files. onPostExecute then reads those files back on the UI thread
 * and shows them in their views. matrix and paint are created in processSelfieSticker, so cropFace
 * and composeFace can only run after it has started. stickerWidth and stickerHeight are scaled in
 * place, first by the scale factor and then by the mask width.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.components.ComponentScale;
import com.calmetra.wmc.sketch.SketchConstants;
import com.calmetra.wmc.sketch.SketchGeometry;
import com.calmetra.wmc.sketch.components.BitmapDecoder;
import com.calmetra.wmc.sketch.components.ImageComponent;
import com.calmetra.wmc.sketch.components.MaskedImageComponent;
import com.calmetra.wmc.sketch.components.SketchDocument;
import com.calmetra.wmc.sketch.components.SketchStickerLayer;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.PermissionUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * An AsyncTask whose doInBackground returns false on every path, so onPostExecute always receives
 * false.
 */
public class SelfieStickerTask extends AsyncTask<Void, Void, Boolean> {

    private static String TAG = "StickerSelfiePhotoMakerTask";
    private final SketchStickerLayer bodyLayer;
    private final SketchStickerLayer skinLayer;
    /**
     * Shared cache that receives the decoded sticker bitmaps, the composed face and its mask, each
     * keyed by path or title.
     */
    private final ImageCache drawableMap;
    private final ImageView bodyView;
    private final ImageView skinView;
    private final GPUImageView gpuImageView;
    private FragmentActivity activity;
    private SketchDocument sketchModel;
    private ComponentScale stickerInfo;
    private RectF faceRect;
    private ImageSize scaledSize = null;
    private Matrix matrix;
    private PointF facePoint;
    private Paint paint;
    /**
     * Base sticker box size. It is multiplied by the scale factor and then by mask width / 640,
     * with each compound assignment truncating to int.
     */
    private int stickerWidth = 250;
    private int stickerHeight = 250;
    /**
     * Set only by detectFace. It tells cropFace that faceRect is already in bitmap pixels and does
     * not need mapping.
     */
    private boolean faceDetected = false;
    /**
     * When true, doInBackground preloads sticker drawables and cropFace skips composeFace; when
     * false, the face is masked and added.
     */
    private final boolean applyStickers;

    /**
     * Initiates a new task for applying a sticker on the selfie image
     */
    public SelfieStickerTask(FragmentActivity activity, SketchDocument model, ComponentScale stickerInfo, RectF faceRect,
                             SketchStickerLayer skin, SketchStickerLayer body, ImageCache cache,
                             ImageView skinView, GPUImageView gpuImageView, ImageView bodyView, boolean applyStickers) {
        this.activity = activity;
        this.sketchModel = model;
        this.stickerInfo = stickerInfo;
        this.faceRect = faceRect;
        // Placeholder size that onPostExecute overwrites with the document's view size.
        scaledSize = new ImageSize(1, 1);
        drawableMap = cache;
        bodyLayer = body;
        skinLayer = skin;
        this.skinView = skinView;
        this.gpuImageView = gpuImageView;
        this.bodyView = bodyView;
        this.applyStickers = applyStickers;
    }

    /**
     * Save skin for selfie stickers
     */
    private void saveSkin() {
        // The skin image is decoded at view width and written out as PNG so that buildSkinLayers
        // can read, tint and rewrite it later.
        Bitmap stickerSkin = loadBitmap(stickerInfo.getSkinPath());
        if (stickerSkin != null) {
            FileOutputStream saveSkin = null;
            try {
                FileStoreAccess fileStore = new FileStoreAccess(activity.getAssets());
                saveSkin = fileStore.openFileForWrite(activity.getApplicationContext(), "sketch_selfie_skin");
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                stickerSkin.compress(Bitmap.CompressFormat.PNG, 100, saveSkin);
            } catch (Exception e) {
                UiLog.error(TAG, "drawSkin. Error processing sticker body.", e);
            } finally {
                AppUtils.flushAndClose(saveSkin);
            }
            stickerSkin.recycle();
        }
    }

    /**
     * Crop the user face from selfie photo
     *
     * @param rotatedBitmap rotated and mirrored bitmap
     */
    private void cropFace(Bitmap rotatedBitmap) {
        Bitmap maskFace = loadBitmap(stickerInfo.getFaceMaskPath());
        // The mask width is measured against a 640-pixel reference. A 960-wide mask gives a scale
        // of 1.5, so a 250 box becomes 375 and the face point is scaled by the same factor.
        float scale = maskFace.getWidth() / 640f;
        stickerWidth *= scale;
        stickerHeight *= scale;
        facePoint = new PointF(stickerInfo.getFacePoint().x * scale, stickerInfo.getFacePoint().y * scale);

        Bitmap face;
        if (faceRect == null || faceRect.width() <= 0 || faceRect.height() <= 0) {
            //Decoded head + face and set with stickerWidth and stickerHeight size
            UiLog.debug(TAG, "Face not detected, using default points");
            // Fallback crop is the largest centred square. For an 800x600 photo, size is 600,
            // offsetX is 100 and offsetY is 0.
            int size = Math.min(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
            int offsetX = rotatedBitmap.getWidth() / 2 - size / 2;
            int offsetY = rotatedBitmap.getHeight() / 2 - size / 2;
            face = Bitmap.createBitmap(rotatedBitmap, offsetX, offsetY, size, size);
            face = BitmapUtils.scaleBitmap(face, stickerWidth, stickerHeight, false);
        } else {
            UiLog.debug(TAG, "Face point: " + faceRect + ". FaceDetected: " + faceDetected);
            // A rect that did not come from detectFace is treated as spanning -1000..1000 on each
            // axis and is mapped onto the bitmap. mapRect changes faceRect in place, which is the
            // RectF passed to the constructor.
            matrix.reset();
            if (!faceDetected) {
                setupFaceMatrix(matrix, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
                matrix.mapRect(faceRect);
            }
            matrix.reset();

            //Calculating the rectangle for cropping the face bitmap
            int width = (int) Math.abs(faceRect.width());
            int height = (int) Math.abs(faceRect.height());
            int left = (int) Math.min(faceRect.left, faceRect.right);
            int top = (int) Math.min(faceRect.top, faceRect.bottom);
            // Grows the shorter side to make a square, splitting the growth on both sides. A
            // 200x300 rect becomes 300x300 with left moved 50 to the left.
            if (height > width) {
                int difference = Math.abs(height - width);
                width += difference;
                left -= difference / 2;
            } else if (width > height) {
                int difference = Math.abs(height - width);
                height += difference;
                top -= difference / 2;
            }
            // Clamping keeps the crop inside the bitmap, because createBitmap throws for
            // out-of-range regions; it may leave the crop non-square again.
            if (left < 0) {
                left = 0;
            }
            if (top < 0) {
                top = 0;
            }
            if ((width + left) > rotatedBitmap.getWidth()) {
                width = rotatedBitmap.getWidth() - left;
            }
            if ((height + top) > rotatedBitmap.getHeight()) {
                height = rotatedBitmap.getHeight() - top;
            }
            face = Bitmap.createBitmap(rotatedBitmap, left, top, width, height);
            // The smaller ratio keeps the aspect so the face fits inside the sticker box. A
            // 300x300 crop in a 375x375 box scales by 1.25 to 375x375.
            float scaleX = stickerWidth / (float) width;
            float scaleY = stickerHeight / (float) height;
            face = BitmapUtils.scaleBitmap(face, (int) (width * Math.min(scaleX, scaleY)), (int) (height * Math.min(scaleX, scaleY)), false);
        }

        //Stickers (mask only)
        if (!applyStickers) {
            composeFace(face, maskFace);
        }
    }

    /**
     * Load sticker drawables into the cache, scaled to the sketch size
     */
    private void loadStickerDrawables() {
        TypedValue typedValue = new TypedValue();
        // Reads the dimen resource as a raw float multiplier, which is used to size non-masked
        // stickers to the sketch.
        activity.getResources().getValue(R.dimen.sketch_multiplier, typedValue, true);
        float multiplier = typedValue.getFloat();

        for (ImageComponent component : sketchModel.getComponents()) {
            if (component instanceof MaskedImageComponent) {
                MaskedImageComponent sticker = (MaskedImageComponent) component;
                String face = sticker.getScale().getFaceMaskPath();
                // Masked stickers are decoded at full size. Their face mask is cached as well,
                // under its own path, so that both are available for drawing.
                sticker.setDocument(sketchModel);

                //Decoding the face bitmap
                Bitmap faceBmp = loadBitmap(face);
                Bitmap drawable = BitmapDecoder.decodeAssetStream(activity, activity.getAssets(), component.getTitle());

                drawableMap.addBitmapToCache(component.getTitle(), new BitmapDrawable(activity.getResources(), drawable));
                drawableMap.addBitmapToCache(face, new BitmapDrawable(activity.getResources(), faceBmp));
            } else {
                // A sampled decode is tried first. If it yields null, the full stream decode is
                // cached unscaled, and its shadow copy is cached under the source path.
                Bitmap drawable = BitmapDecoder.decodeAssetSampled(activity.getAssets(), component.getTitle());
                if (drawable == null) {
                    drawable = BitmapDecoder.decodeAssetStream(activity, activity.getAssets(), component.getTitle());
                    drawableMap.addBitmapToCache(component.getTitle(), new BitmapDrawable(activity.getResources(), drawable));
                    drawable = BitmapUtils.createShadowBitmap(drawable, SketchConstants.ACCENT_COLOR);
                    drawableMap.addBitmapToCache(component.getSourcePath(), new BitmapDrawable(activity.getResources(), drawable));
                } else {
                    //Calculating sticker size...
                    ImageSize componentSize = SketchGeometry.calculateSketchSize(sketchModel, drawable.getWidth(), drawable.getHeight(), multiplier);
                    Bitmap scaled = BitmapUtils.scaleBitmap(drawable, componentSize.getWidth(), componentSize.getHeight(), true);

                    drawableMap.addBitmapToCache(component.getTitle(), new BitmapDrawable(activity.getResources(), scaled));
                    Bitmap shadow = BitmapUtils.createShadowBitmap(scaled, SketchConstants.ACCENT_COLOR);
                    drawableMap.addBitmapToCache(component.getSourcePath(), new BitmapDrawable(activity.getResources(), shadow));
                    drawable.recycle();
                }
            }
        }
    }

    private void processSelfieSticker() {
        try {
            // The project name is used as the photo's file path, so an empty name ends processing
            // without writing any files.
            if (TextUtils.isEmpty(sketchModel.getProjectName())) {
                return;
            }

            // All three sticker images (body, face mask and skin) must exist, or nothing is
            // decoded and no files are written.
            if (FileStore.exists(new FileStorePath(stickerInfo.getBodyPath())) &&
                    FileStore.exists(new FileStorePath(stickerInfo.getFaceMaskPath())) &&
                    FileStore.exists(new FileStorePath(stickerInfo.getSkinPath()))) {

                matrix = new Matrix();
                paint = new Paint();
                stickerWidth *= stickerInfo.getScaleFactor();
                stickerHeight *= stickerInfo.getScaleFactor();

                //Checking if the projectName image is too large
                Bitmap bitmap = null;
                Bitmap rotatedBitmap = null;
                ImageSize projectSize = BitmapUtils.getImageSize(sketchModel.getProjectName(), false);
                // A photo larger than 1024 on either side is decoded to fit within 1024, which
                // bounds memory; smaller ones are decoded whole.
                if (projectSize.getWidth() > 1024 || projectSize.getHeight() > 1024) {
                    bitmap = BitmapUtils.decodeFittedBitmap(sketchModel.getProjectName(), projectSize.getWidth(), projectSize.getHeight(), 1024f);
                } else {
                    bitmap = BitmapFactory.decodeFile(sketchModel.getProjectName());
                }

                // EXIF orientation is applied first. The second call passes 0 degrees and no
                // mirroring.
                rotatedBitmap = BitmapUtils.applyExifRotation(sketchModel.getProjectName(), bitmap, -1);
                rotatedBitmap = BitmapUtils.rotateAndMirror(rotatedBitmap, 0, false);

                // detectFace must run before cropFace, because it may replace faceRect and set
                // faceDetected, which decide how the crop is computed.
                detectFace(rotatedBitmap); //Detect the face in the photo
                cropFace(rotatedBitmap); //Crop the user face, if needed
                saveBody(); // Save body sticker
                saveSkin(); // Save skin sticker

                // Recycle memory
                if (rotatedBitmap != null) {
                    rotatedBitmap.recycle();
                }

                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

        } catch (OutOfMemoryError e) {
            UiLog.error(TAG, "processSelfieStickerTask", e);
        }
    }

    @Override
    protected Boolean doInBackground(Void... paramVarArgs) {
        if (applyStickers) {
            loadStickerDrawables();
        }

        // Without write permission, none of the selfie files are produced. Sticker drawables may
        // still have been loaded above.
        if (PermissionUtils.hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            processSelfieSticker();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean sketchValid) {
        super.onPostExecute(sketchValid);

        //Decoding the body
        FileStoreAccess fileStore = null;
        FileInputStream bodyStream = null;
        try {
            fileStore = new FileStoreAccess(activity.getAssets());
            // Reads back the body PNG written by saveBody. A failure to open it is logged, and the
            // skin layers are built anyway.
            bodyStream = fileStore.openFileForRead(activity, "sketch_selfie_body");
            Bitmap bodyBitmap = BitmapFactory.decodeStream(bodyStream);
            if (bodyBitmap != null) {
                // The body overlay takes the GPU view's layout parameters so that it lines up with
                // the photo beneath it.
                bodyView.setLayoutParams(gpuImageView.getLayoutParams());
                bodyView.setImageBitmap(bodyBitmap);
            }
        } catch (IOException e) {
            UiLog.error(TAG, "onPostExecute", e);
        } finally {
            AppUtils.closeQuietly(bodyStream);
        }

        scaledSize.setWidth(sketchModel.getViewSize().getWidth());
        scaledSize.setHeight(sketchModel.getViewSize().getHeight());

        //Draw sticker layers (Body and Skin)
        bodyLayer.setDrawEnable(true);
        skinLayer.setDrawEnable(true);
        // Must follow composeFace's update of the selected index, which buildSkinLayers uses as
        // the tint colour.
        buildSkinLayers();
    }

    private int getDominantColor(Bitmap bitmap) {
        if (bitmap != null) {
            // Palette's fallback of 0 is returned when no dominant swatch exists; -1 is returned
            // only for a null bitmap.
            return androidx.palette.graphics.Palette.from(bitmap).generate().getDominantColor(0);
        }

        return -1;
    }

    /**
     * Detect the face in the bitmap
     *
     * @param bitmap bitmap to detect the face
     */
    private void detectFace(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // android.media.FaceDetector accepts only RGB_565 bitmaps, so a mutable RGB_565 copy is
        // made. It is sized and capped at a single face.
        Bitmap bitmapForDetection = bitmap.copy(Bitmap.Config.RGB_565, true);
        FaceDetector faceDetector = new FaceDetector(bitmapForDetection.getWidth(), bitmapForDetection.getHeight(), 1);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];

        if (faceDetector.findFaces(bitmapForDetection, faces) > 0) {
            FaceDetector.Face face = faces[0];
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            int eyeDistance = (int) face.eyesDistance();
            // The box is built from eye distance e around the midpoint: 1.25e to each side, 0.5e
            // above and 1.5e below. With mid (400,300) and e=80, it gives 300..500 by 260..420.
            int l = (int) midPoint.x - (eyeDistance + eyeDistance / 4);
            int r = (int) midPoint.x + eyeDistance + eyeDistance / 4;
            int t = (int) midPoint.y - eyeDistance / 2;
            int b = (int) midPoint.y + eyeDistance + eyeDistance / 2;
            if (l < 0) {
                l = 0;
            }
            // Edges are clamped to the detection bitmap, which has the same size as the rotated
            // photo passed to cropFace.
            if (r > bitmapForDetection.getWidth()) {
                r = bitmapForDetection.getWidth();
            }
            if (t < 0) {
                t = 0;
            }
            if (b > bitmapForDetection.getHeight()) {
                b = bitmapForDetection.getHeight();
            }
            faceRect = new RectF(l, t, r, b);
            faceDetected = true;
        }

    }

    /**
     * Save the body sticker
     */
    private void saveBody() {
        // The body image is decoded at view width and saved as a PNG for onPostExecute to display.
        Bitmap stickerBody = loadBitmap(stickerInfo.getBodyPath());

        FileOutputStream saveBody = null;
        if (stickerBody != null) {
            try {
                FileStoreAccess fileStore = new FileStoreAccess(activity.getAssets());
                saveBody = fileStore.openFileForWrite(activity.getApplicationContext(), "sketch_selfie_body");
                stickerBody.compress(Bitmap.CompressFormat.PNG, 100, saveBody);
                stickerBody.recycle();
            } catch (Exception e) {
                UiLog.error(TAG, "drawSticker. Error processing sticker body.", e);
            } finally {
                AppUtils.flushAndClose(saveBody);
            }
        }
    }

    /**
     * Melt the mask with the face
     */
    private void composeFace(Bitmap face, Bitmap maskFace) {
        Matrix faceMatrix = new Matrix();

        // The mask's width and height (held in these oddly named locals) define the component size
        // and the centring offsets.
        int maskMaxSide = maskFace.getWidth();
        int faceMaxSide = maskFace.getHeight();

        Bitmap bmpThumb = Bitmap.createBitmap(stickerWidth, stickerHeight, Bitmap.Config.ARGB_8888);
        // Component position is the mask centre plus the scaled face point, minus half the sticker
        // box. A 640x640 mask, face point (320,280) and box 250 give x = 515 and y = 475.
        float x = maskMaxSide / 2 + (facePoint.x - stickerWidth / 2);
        float y = faceMaxSide / 2 + (facePoint.y - stickerHeight / 2);
        Canvas canvasThumb = new Canvas(bmpThumb);

        //Draw face with rotation according to mask rotation
        if (stickerInfo.getRotation() != 0) {
            // The face is drawn rotated about the thumbnail centre, to match the mask's rotation.
            // The same rotation is then undone on the matrix, so the mask is drawn unrotated.
            faceMatrix.postRotate(stickerInfo.getRotation(), bmpThumb.getWidth() / 2, bmpThumb.getHeight() / 2);
        }
        int maxSize = stickerWidth;
        // The offsets use the mask width and height, centring the mask over the thumb. A 640 mask
        // and a 250 sticker give -195.
        float left = -((maskMaxSide - maxSize) / 2);
        float top = -((faceMaxSide - stickerHeight) / 2);
        canvasThumb.drawBitmap(face, faceMatrix, paint);
        if (stickerInfo.getRotation() != 0) {
            faceMatrix.postRotate(stickerInfo.getRotation() * (-1f), bmpThumb.getWidth() / 2, bmpThumb.getHeight() / 2);
        }

        faceMatrix.postTranslate(left, top);
        //Draw masked image
        paint.setFilterBitmap(false);
        // DST_IN keeps the face pixels only where the mask is opaque, scaled by the mask alpha.
        // Filtering is off so the mask edges are not smoothed.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvasThumb.drawBitmap(maskFace, faceMatrix, paint);
        // The shared paint's transfer mode is cleared so that later draws with it composite
        // normally.
        paint.setXfermode(null);

        // A selected index of -1 means no colour has been chosen yet. The face's dominant colour
        // becomes the skin tint used later by buildSkinLayers.
        if (sketchModel.getSelectedIndex() == -1) {
            int stickerColor = getDominantColor(bmpThumb);
            sketchModel.setSelectedIndex(stickerColor);
        }

        FileOutputStream faceOutput = null;
        try {
            // The masked face is saved under the same name used for the component's title and
            // cache key, so the three stay linked.
            faceOutput = new FileStoreAccess(activity.getAssets()).openFileForWrite(activity.getApplicationContext(), "sketch_selfie_face");
            bmpThumb.compress(Bitmap.CompressFormat.PNG, 100, faceOutput);
        } catch (IOException e) {
            UiLog.debug(TAG, "Error processing face");
        } finally {
            AppUtils.flushAndClose(faceOutput);
        }

        try {
            ImageComponent selfie = new MaskedImageComponent("sketch_selfie_face",
                    null,
                    new ImageSize(maskMaxSide, faceMaxSide),
                    x, y,
                    true,
                    1,
                    true,
                    false,
                    stickerInfo,
                    sketchModel,
                    "face",
                    facePoint,
                    new ImageSize(stickerWidth, stickerHeight));
            selfie.setStrokeWidth(1.8f);
            sketchModel.addComponent(selfie);
            drawableMap.addBitmapToCache("sketch_selfie_face", new BitmapDrawable(activity.getApplicationContext().getResources(), bmpThumb));
            drawableMap.addBitmapToCache(stickerInfo.getFaceMaskPath(), new BitmapDrawable(activity.getApplicationContext().getResources(), maskFace));
            // The new face component is highlighted on the body layer and the document is made
            // editable. A failure here is only logged.
            bodyLayer.setHighlightedItem(selfie.getTitle());

            sketchModel.setEditable(true);
        } catch (Exception e) {
            UiLog.debug(TAG, "Error processing face");
        }

        // The shared matrix and paint are returned to their default state for any later use.
        matrix.reset();
        paint.reset();
    }

    /**
     * Load Bitmap from a file or the asset folder
     *
     * @return Bitmap instance
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bitmap;
        BitmapFactory.Options stormBmpOptions = new BitmapFactory.Options();
        if (StoreUtils.isAssetUri(url)) {
            // A bounds-only decode reads the image dimensions without allocating pixels. The asset
            // scheme prefix is stripped to get the asset path.
            stormBmpOptions.inJustDecodeBounds = true;
            String assetPath = url.replace("asset://", "");
            InputStream bitmapInputStream = null;
            try {
                bitmapInputStream = COMLibApp.getContext().getAssets().open(assetPath);
                BitmapFactory.decodeStream(bitmapInputStream, null, stormBmpOptions);
            } catch (IOException e) {
                UiLog.error(TAG, "Error decoding the bitmap from assets.", e);
            } finally {
                AppUtils.closeQuietly(bitmapInputStream);
            }
            int scaledWidth = sketchModel.getViewSize().getWidth();
            // Target width is the document view width, and height keeps the image aspect. A
            // 640x800 image in a 1080-wide view gives 1080x1350.
            int scaledHeight = (int) (scaledWidth * stormBmpOptions.outHeight / (float) stormBmpOptions.outWidth);
            bitmap = BitmapUtils.decodeBitmapFromAssets(assetPath, scaledWidth, scaledHeight, stormBmpOptions);
        } else {
            stormBmpOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, stormBmpOptions);
            int scaledWidth = sketchModel.getViewSize().getWidth();
            int scaledHeight = (int) ((float) scaledWidth * stormBmpOptions.outHeight / stormBmpOptions.outWidth);
            bitmap = BitmapUtils.decodeBitmapWithOptions(url, scaledWidth, scaledHeight, stormBmpOptions);
        }
        return bitmap;
    }

    /**
     * Setup the matrix that maps the face rectangle to the bitmap size
     */
    private void setupFaceMatrix(Matrix faceMatrix, int rotation, int width, int height) {
        // Maps a -1000..1000 coordinate range onto 0..width and 0..height. For width 800, x =
        // -1000 becomes 0 and x = 1000 becomes 800.
        faceMatrix.postRotate(rotation);
        faceMatrix.postScale(width / 2000f, height / 2000f);
        faceMatrix.postTranslate(width / 2f, height / 2f);
    }

    private void buildSkinLayers() {
        FileStoreAccess fileStore = null;
        FileOutputStream saveSkin = null;
        FileInputStream skinStream = null;
        try {
            fileStore = new FileStoreAccess(activity.getAssets());
            skinStream = fileStore.openFileForRead(activity, "sketch_selfie_skin");
            Bitmap skinBmp = BitmapFactory.decodeStream(skinStream);
            if (skinBmp != null) {
                // A mutable ARGB_8888 copy is needed as the canvas target. The original is drawn
                // over it through the tint filter.
                Bitmap skin = skinBmp.copy(Bitmap.Config.ARGB_8888, true);
                Canvas skinCanvas = new Canvas(skin);
                // Values -1 and 0 both mean no tint. Otherwise LightingColorFilter multiplies each
                // channel by the colour's channel divided by 255 and adds 1.
                if (sketchModel.getSelectedIndex() != -1 && sketchModel.getSelectedIndex() != 0) {
                    Paint filterPaint = new Paint();
                    filterPaint.setColorFilter(new LightingColorFilter(sketchModel.getSelectedIndex(), 1));
                    skinCanvas.drawBitmap(skinBmp, 0, 0, filterPaint);
                }

                //Show Skin layer
                skinView.setLayoutParams(gpuImageView.getLayoutParams());
                skinView.setImageBitmap(skin);

                //Save Skin
                saveSkin = fileStore.openFileForWrite(activity.getApplicationContext(), "sketch_selfie_skin");
                skin.compress(Bitmap.CompressFormat.PNG, 100, saveSkin);
                skinBmp.recycle();
            }
        } catch (IOException e) {
            UiLog.error(TAG, "buildSkinLayers. Error processing sticker body.", e);
        } finally {
            AppUtils.closeQuietly(skinStream);
            AppUtils.flushAndClose(saveSkin);
        }
    }

}
