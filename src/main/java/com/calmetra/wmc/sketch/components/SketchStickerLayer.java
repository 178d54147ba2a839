/*
 * Draws one owner's stickers from a shared SketchDocument and lets the user select, drag,
 * pinch-scale, rotate and drag-to-delete them. The document and the selected index are static, so
 * all instances and the static scale and rotate listeners act on the document most recently passed
 * to a constructor. onTouchEvent first feeds each event to the scale and rotate detectors. It then
 * updates the selection through selectAt and findItemIndex and moves stickers through moveItem.
 * Index 0 is the front: onDraw paints from the end of the list back to 0, and hit-testing scans
 * from 0, so selecting a sticker moves it there.
 */
package com.calmetra.wmc.sketch.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.calmetra.wmc.sketch.SketchActionListener;
import com.calmetra.wmc.sketch.SketchConstants;
import com.calmetra.wmc.sketch.SketchConstants.TransformMode;
import com.calmetra.wmc.sketch.SketchGeometry;
import com.calmetra.wmc.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseMotionGesture;
import unnamed.ImageCache;
import com.calmetra.wmc.utils.ImageSize;
import unnamed.RotationGestureDetector;

public class SketchStickerLayer extends View {
   /**
    * Shared by all instances and read by the static listeners; each document-taking constructor
    * replaces it.
    */
   private static SketchDocument editor;
   /**
    * Index of the selected sticker in the document's full component list, or -1; selectAt sets it
    * to 0 on a hit.
    */
   private static int selectedIndex;
   private Paint borderPaint;
   private Paint itemPaint;
   private PointF lastTouch;
   /**
    * Anchor pointer positions; moveItem measures the drag from entry 0, and moves are ignored
    * while the list is empty.
    */
   private List<Point> touchPoints;
   private TransformMode touchState;
   /**
    * Index of the sticker being dragged, 0 after a hit or -1; it must be set for a move and for
    * SELECT state on release.
    */
   private int dragIndex;
   private ScaleGestureDetector scaleDetector;
   private GestureDetector gestureDetector;
   private BaseMotionGesture rotateDetector;
   private ImageCache bitmapLoader;
   /**
    * Only components whose label equals this value are drawn, hit-tested or un-highlighted by this
    * layer.
    */
   private String ownerId;
   /**
    * Title of the sticker whose applied flag was set; clearHighlight matches components by this
    * title to reset the flag.
    */
   private String highlightedItem;
   /**
    * Set while a locked sticker is dragged over the trash region; on release it causes the
    * selected sticker to be removed.
    */
   private boolean inDeleteArea = false;
   private boolean dragging;
   /**
    * Set by findItemIndex when nothing was hit and no other owner's item exists; on release it
    * drops the selection.
    */
   private boolean missedHit;
   private ImageView selfieView;
   private boolean drawEnabled;

    SketchActionListener longPressCallback;

   public SketchStickerLayer(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public SketchStickerLayer(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }

   public SketchStickerLayer(Context context, SketchDocument doc, ImageCache imageCache, String ownerId) {
      super(context);
      editor = doc;
      bitmapLoader = imageCache;
      this.ownerId = ownerId;
      this.selfieView = null;
      this.drawEnabled = true;
      this.init();
   }

   public SketchStickerLayer(Context context, SketchDocument doc, ImageCache imageCache, String ownerId, ImageView selfieView, boolean drawEnabled) {
      super(context);
      editor = doc;
      bitmapLoader = imageCache;
      this.ownerId = ownerId;
      this.selfieView = selfieView;
      this.drawEnabled = drawEnabled;
      this.init();
   }

   public SketchStickerLayer(Context context, SketchDocument doc, ImageCache imageCache, String ownerId, boolean drawEnabled) {
      super(context);
      editor = doc;
      bitmapLoader = imageCache;
      this.ownerId = ownerId;
      this.selfieView = null;
      this.drawEnabled = drawEnabled;
      this.init();
   }

   private void init() {
      this.touchState = TransformMode.NONE;
      selectedIndex = -1;
      this.setDrawingCacheEnabled(true);
      this.touchPoints = new ArrayList(30);
      // Flags 7 combine anti-aliasing, bitmap filtering and dithering, which smooths stickers
      // drawn through scaled or rotated matrices.
      this.itemPaint = new Paint(7);
      this.lastTouch = new PointF();
      this.scaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleListener());
      // The static document is read here, so one must already be assigned, as the document-taking
      // constructors do before calling init.
      this.rotateDetector = new RotationGestureDetector(this.getContext(), new SketchStickerLayer.RotateListener(), editor.getOffset());
      this.gestureDetector = new GestureDetector(this.getContext(), new StickerLongPressListener(this));
      if (this.borderPaint == null) {
         this.borderPaint = new Paint(1);
         this.borderPaint.setStyle(Paint.Style.STROKE);
      }

   }

   /**
    * Rebuilds only the scale and rotate detectors so that they pick up the document's current
    * offset; the long-press detector is kept.
    */
   public void recreateDetectors() {
      this.scaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleListener());
      this.rotateDetector = new RotationGestureDetector(this.getContext(), new SketchStickerLayer.RotateListener(), editor.getOffset());
   }

   public boolean isDragging() {
      return this.dragging;
   }

   /**
    * Resets the applied flag of every own component with the highlighted title, duplicates
    * included, then forgets the title and redraws. With no highlight it returns without redrawing.
    */
   public void clearHighlight() {
      if (this.highlightedItem != null) {
         for(int i = editor.getComponents().size() - 1; i >= 0; --i) {
            if (TextUtils.equals(editor.getComponents().get(i).getLabel(), this.ownerId) && editor.getComponents().get(i).getTitle().equals(this.highlightedItem)) {
               editor.getComponents().get(i).setApplied(false);
            }
         }

         this.highlightedItem = null;
      } else {
         return;
      }

      this.invalidate();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // With drawing disabled nothing is painted, but touch handling below still runs.
      if (this.drawEnabled) {
         canvas.save();

         // Walks from the last component down to index 0, so index 0, where selectAt puts the
         // selected sticker, is painted on top.
         for(int i = editor.getComponents().size() - 1; i >= 0; --i) {
            if (TextUtils.equals(editor.getComponents().get(i).getLabel(), this.ownerId)) {
               ImageSize bitmapSize;
               // The canvas size is preferred; the view size is used only when no canvas size is
               // set.
               if (editor.getCanvasSize() != null) {
                  bitmapSize = editor.getCanvasSize();
               } else {
                  bitmapSize = editor.getViewSize();
               }

               if (!(editor.getComponents().get(i) instanceof MaskedImageComponent)) {
                  ImageComponent component = editor.getComponents().get(i);
                  // An unapplied sticker draws its title bitmap. An applied one draws its
                  // source-path bitmap for filter type 0, or its title bitmap with an accent
                  // border for type 1. Any other type draws nothing.
                  if (!component.isApplied()) {
                     RectF dstBounds = component.getBounds();
                     dstBounds.bottom = Math.min(dstBounds.bottom, bitmapSize.getHeight());
                     canvas.drawBitmap(this.bitmapLoader.getBitmap(this.getContext(), component.getTitle()), component.getMatrix(), this.itemPaint);
                  } else {
                     RectF dstBounds = component.getBounds();
                     dstBounds.bottom = Math.min(dstBounds.bottom, bitmapSize.getHeight());
                     if (component.getFilterType() == 0) {
                        canvas.drawBitmap(this.bitmapLoader.getBitmap(this.getContext(), component.getSourcePath()), component.getMatrix(), this.itemPaint);
                     } else if (component.getFilterType() == 1) {
                        canvas.drawBitmap(BitmapUtils.drawBitmapWithBorder(this.bitmapLoader.getBitmap(this.getContext(), component.getTitle()), SketchConstants.ACCENT_COLOR, SketchConstants.HIGHLIGHT_STROKE_WIDTH, this.borderPaint), component.getMatrix(), this.itemPaint);
                     }
                  }
               } else {
                  // Masked stickers are composed on each draw from the shared selfie face bitmap
                  // and the hat image named by their scale, and they are placed with their scale
                  // matrix instead of getMatrix.
                  MaskedImageComponent selfieSticker = (MaskedImageComponent)editor.getComponents().get(i);
                  Bitmap faceImage = this.bitmapLoader.getBitmap(this.getContext(), "sketch_selfie_face");
                  Bitmap hatImage = this.bitmapLoader.getBitmap(this.getContext(), selfieSticker.getScale().getImageName());
                  Bitmap selfieStickerBitmap = selfieSticker.renderMasked(faceImage, hatImage, this.selfieView);
                  Matrix m = selfieSticker.getScaleMatrix();
                  canvas.drawBitmap(selfieStickerBitmap, m, this.itemPaint);
               }
            }
         }

         canvas.restore();
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean trackLongPress = true;
      // Both detectors see every event before the switch, so pinch and rotation act on the
      // selected sticker alongside the drag logic.
      this.scaleDetector.onTouchEvent(event);
      this.rotateDetector.onTouchEvent(event);
      switch (event.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            this.lastTouch.x = event.getX();
            this.lastTouch.y = event.getY();
            // A hit moves the sticker to index 0 and records this point as the drag anchor.
            this.selectAt(new Point((int)event.getX(), (int)event.getY()));
            if (this.selectedIndex != -1) {
               ImageComponent component = editor.getComponents().get(selectedIndex);
               RectF bounds = component.mapBounds(component.getMatrix());
               Rect rect = component.toRect(bounds);
               // Only the sticker's mapped screen rectangle is redrawn, not the whole view.
               this.invalidate(rect);
               // A press on a sticker is not forwarded to the long-press detector
               trackLongPress = false;
            } else {
               this.invalidate();
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            // Clearing the anchors ends the drag, and later moves do nothing until a new press
            // adds an anchor.
            this.touchPoints.clear();
            if (selectedIndex != -1 && this.inDeleteArea) {
               editor.removeComponentAt(selectedIndex);
               this.inDeleteArea = false;
            }

            editor.setTrashVisibility((FragmentActivity)this.getContext(), View.INVISIBLE);
            // A sticker that is still held keeps SELECT state. Otherwise its applied flag is
            // cleared and nothing stays selected.
            if (this.dragIndex != -1 && selectedIndex != -1) {
               this.touchState = TransformMode.SELECT;
            } else {
               this.touchState = TransformMode.NONE;
               if (selectedIndex != -1) {
                  editor.getComponents().get(selectedIndex).setApplied(false);
               }

               selectedIndex = -1;
            }

            // A drag, a pinch, or a press that hit nothing drops the selection and highlight on
            // release, so only a plain tap leaves a sticker selected.
            if (this.dragging || this.missedHit) {
               selectedIndex = -1;
               this.clearHighlight();
               this.dragIndex = -1;
               this.missedHit = false;
            }

            this.dragging = false;
            this.invalidate();
            break;
         case MotionEvent.ACTION_MOVE:
            RectF lastBounds = null;
            float shiftX = Math.abs(event.getX() - this.lastTouch.x);
            float shiftY = Math.abs(event.getY() - this.lastTouch.y);
            // Moves under 4 px on both axes are ignored without updating lastTouch, so jitter adds
            // up. From (100,100), a move to (103,102) does nothing, and a later one to (104,102)
            // starts the drag.
            if (shiftX >= 4.0F || shiftY >= 4.0F) {
               this.dragging = true;
               // Moving needs a selection, a drag index and an anchor, and it is skipped while a
               // pinch has set SCALE.
               if (selectedIndex != -1 && dragIndex != -1 && !this.touchPoints.isEmpty() && this.touchState != TransformMode.SCALE) {
                  // The trash is shown only for locked stickers, which are also the only ones
                  // tested against the delete area below.
                  if (editor.getComponents().get(selectedIndex).isLocked()) {
                     editor.setTrashVisibility((FragmentActivity)this.getContext(), View.VISIBLE);
                  }

                  // The bounds before the move are kept so that the old and new positions can be
                  // repainted together.
                  Matrix m = new Matrix(editor.getComponents().get(selectedIndex).getMatrix());
                  lastBounds = new RectF(0.0F, 0.0F, (float)editor.getComponents().get(selectedIndex).getWidth(), (float)editor.getComponents().get(selectedIndex).getHeight());
                  m.mapRect(lastBounds);
                  this.touchState = TransformMode.MOVE;
                  this.moveItem(new Point((int)event.getX(0), (int)event.getY(0)), this.touchPoints.get(0), editor.getComponents().get(this.dragIndex));
                  if (editor.getComponents().get(selectedIndex).isLocked()) {
                     // The pointer is shifted by the document offset into the clip region's
                     // coordinate space before the test.
                     if (this.regionContains(editor.getClipRegion(), (int)event.getX(0) + editor.getOffset().getWidth(), (int)event.getY(0) + editor.getOffset().getHeight())) {
                        editor.setTrashEnabled((FragmentActivity)this.getContext(), true);
                        this.inDeleteArea = true;
                     } else {
                        editor.setTrashEnabled((FragmentActivity)this.getContext(), false);
                        this.inDeleteArea = false;
                     }
                  }
               }

               if (selectedIndex != -1 && lastBounds != null) {
                  Matrix m = new Matrix(editor.getComponents().get(selectedIndex).getMatrix());
                  RectF currentBounds = new RectF(0.0F, 0.0F, (float)editor.getComponents().get(selectedIndex).getWidth(), (float)editor.getComponents().get(selectedIndex).getHeight());
                  m.mapRect(currentBounds);
                  // This is the union of the old and new bounds. For example, (10,10,60,60) and
                  // (20,15,70,65) give (10,10,70,65), so both the vacated area and the new one are
                  // repainted.
                  RectF rect = new RectF(Math.min(lastBounds.left, currentBounds.left), Math.min(lastBounds.top, currentBounds.top), Math.max(lastBounds.right, currentBounds.right), Math.max(lastBounds.bottom, currentBounds.bottom));
                  this.invalidate(new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom));
               } else {
                  this.invalidate();
               }

               this.lastTouch.x = event.getX();
               this.lastTouch.y = event.getY();
            }
            break;
         case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger counts as dragging, so release will drop the selection, and SCALE
            // blocks moves during the pinch.
            this.dragging = true;
            this.touchState = TransformMode.SCALE;
            // Hit-testing at the new pointer may switch the selection to the sticker under the
            // second finger.
            this.selectAt(new Point((int)event.getX(event.getActionIndex()), (int)event.getY(event.getActionIndex())));
            this.invalidate();
            break;
         case MotionEvent.ACTION_POINTER_UP:
            // Lifting one finger clears the anchors, so the remaining finger cannot drag until a
            // new press.
            this.touchPoints.clear();
            if (selectedIndex != -1 && this.inDeleteArea) {
               // Unlike a full release, both indices are reset right after deletion, so the checks
               // below fall through to NONE.
               editor.removeComponentAt(selectedIndex);
               this.inDeleteArea = false;
               selectedIndex = -1;
               this.dragIndex = -1;
            }

            editor.setTrashVisibility((FragmentActivity)this.getContext(), View.INVISIBLE);
            if (this.dragIndex != -1 && selectedIndex != -1) {
               this.touchState = TransformMode.SELECT;
            } else {
               this.touchState = TransformMode.NONE;
               if (selectedIndex != -1) {
                  editor.getComponents().get(selectedIndex).setApplied(false);
               }

               selectedIndex = -1;
            }

            this.invalidate();
            break;
         default:
            break;
      }

      if (trackLongPress) {
         this.gestureDetector.onTouchEvent(event);
      }

      // Returning true for every event keeps this view receiving the rest of the gesture.
      return true;
   }

   public void setDrawEnable(boolean drawEnable) {
      this.drawEnabled = drawEnable;
      this.invalidate();
   }

   public void setHighlightedItem(String title) {
       this.highlightedItem = title;
   }

    public void setLongPressCallback(SketchActionListener callback) {
        this.longPressCallback = callback;
    }

   /**
    * A hit moves the sticker to the front of the list, sets its applied flag and stores the point
    * as the anchor. A miss clears the selection and highlight; if a sticker had been selected,
    * touchState becomes MOVE.
    */
   private void selectAt(Point where) {
      int itemIndex = this.findItemIndex(where);
      if (itemIndex != -1) {
         ImageComponent component = editor.getComponents().get(itemIndex);
         editor.removeComponent(component);
         editor.insertComponent(0, component);
         selectedIndex = 0;
         // The previous sticker's applied flag is reset before this one's is set, so only one
         // sticker is applied.
         this.clearHighlight();
         component.setApplied(true);
         this.highlightedItem = component.getTitle();
         this.dragIndex = 0;
         this.touchPoints.add(where);
      } else {
         if (selectedIndex != -1) {
            this.touchState = TransformMode.MOVE;
         }

         selectedIndex = -1;
         this.clearHighlight();
         this.dragIndex = -1;
      }

   }

   /**
    * Returns the list index of the first visible own sticker, scanning from the front, whose
    * hitTest passes for the point and its title bitmap. Stickers of other owners are skipped, and
    * their presence is recorded in foundItem.
    */
   private int findItemIndex(Point where) {
      Iterator<ImageComponent> iterator = editor.getComponents().iterator();
      int garbageIndex;
      boolean foundItem = false;

      while (true) {
         if (!iterator.hasNext()) {
            garbageIndex = -1;
            break;
         }

         ImageComponent component = iterator.next();
         if (!TextUtils.equals(component.getLabel(), this.ownerId)) {
            foundItem = true;
            continue;
         }

         if (component.isVisible() && component.hitTest(where.x, where.y, this.bitmapLoader.getBitmap(this.getContext(), component.getTitle()), component)) {
            // indexOf gives a position in the full list, so the result counts other owners' items
            // as well.
            garbageIndex = editor.getComponents().indexOf(component);
            break;
         }
      }

      // Nothing hit and only own items present: keep the current selection
      if (garbageIndex == -1 && !foundItem) {
         this.missedHit = true;
         garbageIndex = selectedIndex;
      }

      return garbageIndex;
   }

   /**
    * findItemIndex may set missedHit and fall back to the current selection, so this can return
    * true when no sticker is under the point.
    */
   public boolean hitTest(float x, float y) {
      int index = this.findItemIndex(new Point((int)x, (int)y));
      return index != -1;
   }

   /**
    * Compares the point with the left, right and top edges of the region's bounding box.
    */
   private boolean regionContains(Region r, int x, int y) {
      Rect bounds = new Rect();
      r.getBounds(bounds);
      return x >= bounds.left && x <= bounds.right && y >= bounds.top;
   }

   /**
    * Translates the sticker by the pointer's offset from the anchor, then replaces the anchor with
    * the pointer, so each call applies only the step since the last one. For example, anchor
    * (50,50) and pointer (60,45) give (10,-5). Masked stickers move through dragBy and are updated
    * only when it returns true. The bounds are recomputed and written back at selectedIndex.
    */
   private void moveItem(Point p1, Point p2, ImageComponent component) {
      int requestX = p1.x - p2.x;
      int requestY = p1.y - p2.y;
      if (component instanceof MaskedImageComponent) {
         if (((MaskedImageComponent)component).dragBy(requestX, requestY)) {
            RectF newBounds = component.mapBounds(component.getMatrix());
            component.setBounds(newBounds);
            editor.setComponent(selectedIndex, component);
            this.touchPoints.set(this.touchPoints.indexOf(p2), p1);
            // touchState becomes SELECT when the matrix's total x translation differs from this
            // step's x delta; otherwise the y values are compared.
            if ((float)requestX != SketchGeometry.getMatrixTranslateX(component.getMatrix())) {
               this.touchState = TransformMode.SELECT;
            } else if ((float)requestY != SketchGeometry.getMatrixTranslateY(component.getMatrix())) {
               this.touchState = TransformMode.SELECT;
            }
         }
      } else {
         component.translate((float)requestX, (float)requestY);
         RectF newBounds = component.mapBounds(component.getMatrix());
         component.setBounds(newBounds);
         editor.setComponent(selectedIndex, component);
         this.touchPoints.set(this.touchPoints.indexOf(p2), p1);
         if ((float)requestX != SketchGeometry.getMatrixTranslateX(component.getMatrix())) {
            this.touchState = TransformMode.SELECT;
         } else if ((float)requestY != SketchGeometry.getMatrixTranslateY(component.getMatrix())) {
            this.touchState = TransformMode.SELECT;
         }
      }

   }

   /**
    * alpha holds the accumulated scale, so the new size is size * alpha * scale. Example:
    * width 100, alpha 1.0, scale 1.2 gives 120. This passes when strokeWidth is 3 (max 300) and
    * tolerance is 0.5 (min 50). Both limits are exclusive.
    */
   private static boolean canScale(float scale, ImageComponent component) {
      float maxWScale = (float)component.getWidth() * component.getStrokeWidth();
      float maxHScale = (float)component.getHeight() * component.getStrokeWidth();
      float minHScale = (float)component.getHeight() * component.getTolerance();
      float minWScale = (float)component.getWidth() * component.getTolerance();
      float newWidth = (float)component.getWidth() * (component.getAlpha() * scale);
      float newHeight = (float)component.getHeight() * (component.getAlpha() * scale);
      // All four checks must pass, so a step that would cross either limit is rejected whole
      // rather than clamped.
      return newWidth < maxWScale && newHeight < maxHScale && newHeight > minHScale && newWidth > minWScale;
   }

   /**
    * This listener is static, so it acts on the shared document and selected index rather than on
    * any one instance.
    */
   private static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
      private ScaleListener() {
      }

      @Override
      public boolean onScale(ScaleGestureDetector sgd) {
         float scaleFactor = sgd.getScaleFactor();
         if (SketchStickerLayer.selectedIndex != -1) {
            ImageComponent component = SketchStickerLayer.editor.getComponents().get(SketchStickerLayer.selectedIndex);
            RectF mapBounds = component.mapBounds(component.getMatrix());
            if (SketchStickerLayer.canScale(scaleFactor, component)) {
               // Scaling is about the center of the sticker's current screen bounds, so the
               // sticker grows in place.
               component.getMatrix().postScale(scaleFactor, scaleFactor, mapBounds.centerX(), mapBounds.centerY());
               // alpha is multiplied by each factor, so it follows the matrix scale. Two 1.1 steps
               // give alpha 1.21, matching the matrix.
               component.setAlpha(component.getAlpha() * scaleFactor);
               component.setBounds(mapBounds);
            }

            // Returning true in both branches makes the detector report each factor relative to
            // the previous event, which the alpha product relies on.
            return true;
         } else {
            return true;
         }
      }
   }

   private static class RotateListener extends RotationGestureDetector.NoOpRotationListener {
      private RotateListener() {
      }

      @Override
      public boolean onRotate(RotationGestureDetector detector) {
         // The detector's angle is negated, applied about the sticker's screen center, and added
         // to the stored rotation so that the rotation tracks the matrix.
         float degreesScaled = -detector.getRotation();
         if (SketchStickerLayer.selectedIndex == -1) {
            return true;
         } else {
            ImageComponent component = SketchStickerLayer.editor.getComponents().get(SketchStickerLayer.selectedIndex);
            RectF mapBounds = component.mapBounds(component.getMatrix());
            component.getMatrix().postRotate(degreesScaled, mapBounds.centerX(), mapBounds.centerY());
            component.setRotation(component.getRotation() + degreesScaled);
            component.setBounds(mapBounds);
            return true;
         }
      }
   }

    /** Same as {@link #clearHighlight()}: no sticker stays selected. */
    public void clearSelection() {
        clearHighlight();
    }
}
