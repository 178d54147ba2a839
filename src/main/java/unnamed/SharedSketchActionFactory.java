/*
 * Converts sketch actions between the local drawing model and the enriched-calling shared module
 * actions. Incoming shared actions go through createAction or createActionForSize, which dispatch
 * on the action type. Local actions go out through toSharedAction, which dispatches on the local
 * class. Drawing points are scaled between draw-area pixels and fractions of its width and height,
 * so a point keeps its relative position on an area of another size. The shared action's
 * isIncoming flag becomes the negated flag on the local action.
 */
package unnamed;

import android.util.Pair;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleDrawing;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleUndo;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.actions.EnrichedCallingSharedSketchBackgroundColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.actions.EnrichedCallingSharedSketchImage;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.sketch.components.DrawArea;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharedSketchActionFactory {
   /**
    * A null draw area logs a warning and yields null; otherwise the area's current width and
    * height scale the points.
    */
   public static SharedAction createAction(DrawArea drawArea, EnrichedCallingSharedModuleAction action) {
      if (drawArea == null) {
         UiLog.warnMessage("SharedSketchActionFactory", "Draw area is not valid");
         return null;
      } else {
         return createActionForSize(drawArea.getAreaWidth(), drawArea.getAreaHeight(), action);
      }
   }

   /**
    * The caller must pass a ResetColorAction, or the cast throws; the image is sent with the
    * encoding label Base64 and the stored path.
    */
   private static EnrichedCallingSharedModuleAction toSharedImageAction(SharedAction action) {
      ResetColorAction imageAction = (ResetColorAction)action;
      return new EnrichedCallingSharedSketchImage("Base64", imageAction.getPath());
   }

   public static SharedAction createActionForSize(int width, int height, EnrichedCallingSharedModuleAction action) {
      UiLog.debug("SharedSketchActionFactory", "getAction. action=" + action);
      // A null type throws here; types outside the four cases log a warning and give null.
      switch(action.getType()) {
      case TYPE_DRAWING:
         return (SharedAction)toDrawingItem(width, height, action);
      case TYPE_UNDO:
         // An undo carries only !isIncoming().
         return new SharedSketchItem(!action.isIncoming());
      case TYPE_SKETCH_IMAGE:
         return (SharedAction)fromSharedImage(action);
      case TYPE_SKETCH_BACKGROUND_COLOR:
         return (SharedAction)fromSharedBackgroundColor(action);
      default:
         UiLog.warnMessage("SharedSketchActionFactory", "getAction. Unsupported action: " + action.getType());
         return null;
      }
   }

   /**
    * Rescales each normalized point to this area. Example: width 1080, height 1920 and point (0.5,
    * 0.25) become (540.0, 480.0).
    */
   private static SketchDrawAction toDrawingItem(int width, int height, EnrichedCallingSharedModuleAction action) {
      EnrichedCallingSharedModuleDrawing drawing = (EnrichedCallingSharedModuleDrawing)action;
      ArrayList points = new ArrayList();
      Iterator iterator = drawing.getPoints().iterator();

      while(iterator.hasNext()) {
         Pair point = (Pair)iterator.next();
         points.add(fromNormalizedPoint(width, height, point));
      }

      return new SketchDrawAction(new PointPath(points), SharedSketchAndMapUtils.argbToColor(drawing.getColor()), drawing.getWidth(), !action.isIncoming());
   }

   private static ResetColorAction fromSharedImage(EnrichedCallingSharedModuleAction action) {
      EnrichedCallingSharedSketchImage image = (EnrichedCallingSharedSketchImage)action;
      return new ResetColorAction(image.getPath(), !action.isIncoming());
   }

   public static EnrichedCallingSharedModuleAction toSharedAction(DrawArea drawArea, SharedAction action) {
      // Checks run in this order and the first matching class wins; any other action, including
      // null, gives null. drawArea is read only in the drawing branch, so it needs to be non-null
      // only for a SketchDrawAction.
      if (action instanceof SketchDrawAction) {
         return toSharedDrawing(drawArea.getAreaWidth(), drawArea.getAreaHeight(), action);
      } else if (action instanceof ParcelableItem) {
         return toSharedBackgroundColor(action);
      } else if (action instanceof ResetColorAction) {
         return toSharedImageAction(action);
      } else {
         return action instanceof SharedSketchItem ? new EnrichedCallingSharedModuleUndo() : null;
      }
   }

   private static EnrichedCallingSharedModuleAction toSharedDrawing(int width, int height, SharedAction action) {
      SketchDrawAction drawAction = (SketchDrawAction)action;
      List points = new ArrayList();
      Iterator iterator = drawAction.getBrush().getPoints().iterator();

      while(iterator.hasNext()) {
         FloatPoint point = (FloatPoint)iterator.next();
         points.add(toNormalizedPoint(width, height, point));
      }

      return new EnrichedCallingSharedModuleDrawing(drawAction.getScale(), SharedSketchAndMapUtils.argbToColor(drawAction.getSize()), points);
   }

   private static EnrichedCallingSharedModuleAction toSharedBackgroundColor(SharedAction action) {
      // The local item's ARGB int becomes a shared color.
      int argb = ((ParcelableItem)action).getBackgroundColor();
      EnrichedCallingSharedModulesColor color = SharedSketchAndMapUtils.argbToColor(argb);
      return new EnrichedCallingSharedSketchBackgroundColor(color);
   }

   private static ParcelableItem fromSharedBackgroundColor(EnrichedCallingSharedModuleAction action) {
      EnrichedCallingSharedSketchBackgroundColor backgroundColor = (EnrichedCallingSharedSketchBackgroundColor)action;
      // This argToColor overload goes the other way, from a shared color to an ARGB int.
      int argb = SharedSketchAndMapUtils.argbToColor(backgroundColor.getColor());
      return new ParcelableItem(argb, !action.isIncoming());
   }

   /**
    * Clamps each coordinate into 0..width and 0..height, then divides, so results lie in 0.0..1.0.
    * Example: with width 1000, x of -5 maps to 0.0, 250 to 0.25 and 1200 to 1.0. A zero width or
    * height gives NaN, as 0f / 0f does.
    */
   private static Pair<Double, Double> toNormalizedPoint(int width, int height, FloatPoint point) {
      float x;
      if (point.getX() < 0.0F) {
         x = 0.0F;
      } else if (point.getX() > (float)width) {
         x = (float)width;
      } else {
         x = point.getX();
      }

      float y;
      if (point.getY() < 0.0F) {
         y = 0.0F;
      } else if (point.getY() > (float)height) {
         y = (float)height;
      } else {
         y = point.getY();
      }

      // The division is done in float and widened to double afterwards, so the values carry only
      // float precision.
      float normalizedY = y / (float)height;
      Double normalizedX = (double)(x / (float)width);
      return new Pair(normalizedX, (double)normalizedY);
   }

   /**
    * No clamping on this side: fractions outside 0..1 land outside the area.
    */
   private static FloatPoint fromNormalizedPoint(int width, int height, Pair<Double, Double> point) {
      float x = (float)width * ((Number)point.first).floatValue();
      float y = (float)height * ((Number)point.second).floatValue();
      return new FloatPoint(x, y);
   }
}
