package com.calmetra.wmc.sketch.components;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import jp.co.cyberagent.android.gpuimage.C;
import jp.co.cyberagent.android.gpuimage.D;
import jp.co.cyberagent.android.gpuimage.E;
import jp.co.cyberagent.android.gpuimage.F;
import jp.co.cyberagent.android.gpuimage.G;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.h;
import jp.co.cyberagent.android.gpuimage.i;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.q;
import jp.co.cyberagent.android.gpuimage.r;
import jp.co.cyberagent.android.gpuimage.s;
import jp.co.cyberagent.android.gpuimage.t;
import jp.co.cyberagent.android.gpuimage.u;
import jp.co.cyberagent.android.gpuimage.v;

import unnamed.UiLog;

/**
 * Holds the last GPUImageView a filter was set on, so its filtered bitmap can be read back later.
 */
public class PhotoEffects {
   private GPUImageView gpuImageView;
   private boolean filterApplied;
   private int filterMode;

   /**
    * The filter must be set before requestRender() so the new frame uses it.
    */
   public void applyFilter(GPUImageView originalPhoto, String mFilterName) {
      this.gpuImageView = originalPhoto;
      this.selectFilter(mFilterName);
      this.gpuImageView.requestRender();
   }

   public int getFilterMode() {
      return this.filterMode;
   }

   public boolean isFilterApplied() {
      return this.filterApplied;
   }

   private void selectFilter(String mFilterName) {
      // Names are matched against localized display strings, so callers must pass the title
      // exactly as shown in the current locale.
      if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_default_filter_title_none))) {
         this.filterApplied = false;
         this.gpuImageView.setFilter(new p());
         this.gpuImageView.setVisibility(View.VISIBLE);
      } else {
         // Any name other than "none" sets filterApplied, even one matching no branch. The view
         // then keeps its previous filter.
         this.filterApplied = true;
         this.gpuImageView.setVisibility(View.VISIBLE);
         if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_grayscale))) {
            this.gpuImageView.setFilter(new q());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_sepia))) {
            this.gpuImageView.setFilter(new C());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_default_filter_title_pixellate))) {
            this.gpuImageView.setFilter(new u(10.0F));
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_toon))) {
            this.gpuImageView.setFilter(new F());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_distortion))) {
            this.gpuImageView.setFilter(new d());
         }

         // These separate if-groups can still set at most one filter, because each name matches a
         // single title.
         if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_hue))) {
            this.gpuImageView.setFilter(new r());
         }

         if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_monochrome))) {
            this.gpuImageView.setFilter(new t());
         }

         if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_false_color))) {
            this.gpuImageView.setFilter(new i());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_invert))) {
            this.gpuImageView.setFilter(new e());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_hatch))) {
            this.gpuImageView.setFilter(new g());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_emboss))) {
            this.gpuImageView.setFilter(new h());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_posterize))) {
            this.gpuImageView.setFilter(new v());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_swirl))) {
            this.gpuImageView.setFilter(new E());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_refraction))) {
            this.gpuImageView.setFilter(new D());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_kuwahara))) {
            this.gpuImageView.setFilter(new s());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_vignette))) {
            PointF centerPoint = new PointF();
            centerPoint.x = 0.5F;
            centerPoint.y = 0.5F;
            this.gpuImageView.setFilter(new G(centerPoint, new float[]{0.0F, 0.0F, 0.0F}, 0.3F, 0.75F));
         }

      }
   }

   /**
    * Returns null if applyFilter() was never called or if rendering ran out of memory. The
    * OutOfMemoryError is logged, not rethrown.
    */
   public Bitmap getFilteredBitmap() {
      Bitmap outputBitmap = null;
      if (this.gpuImageView == null) {
         UiLog.debug("BitmapPhotoEffects", "mGpuImageView is null");
      } else {
         try {
            UiLog.debug("BitmapPhotoEffects", "Get image with filter");
            outputBitmap = this.gpuImageView.getBitmapWithFilterApplied();
         } catch (OutOfMemoryError error) {
            UiLog.errorMessage("BitmapPhotoEffects", "Can\'t apply filter to image | Out of memory " + error.getMessage());
         }
      }

      return outputBitmap;
   }

   /**
    * Stored for callers only; no method shown reads it.
    */
   public void setFilterMode(int gpuimageMode) {
      this.filterMode = gpuimageMode;
   }
}
