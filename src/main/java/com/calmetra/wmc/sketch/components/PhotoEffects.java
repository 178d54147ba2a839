/*
 * Applies one of a fixed set of GPUImage filters, chosen by its localized display name, to a
 * GPUImageView, and later reads the filtered result back as a bitmap. applyFilter must run before
 * getFilteredBitmap, because it stores the view the bitmap is read from; until then the read
 * returns null. The filterApplied flag records whether the last chosen name was anything other
 * than the "none" title.
 */
package com.calmetra.wmc.sketch.components;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

import unnamed.UiLog;

public class PhotoEffects {
   /**
    * Set by applyFilter and kept for getFilteredBitmap; each applyFilter call replaces it.
    */
   private GPUImageView gpuImageView;
   private boolean filterApplied;
   private int filterMode;

   /**
    * Stores the view and swaps its filter, then requests a render so the view redraws with the new
    * filter.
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

   /** Caller name for {@link #isFilterApplied()}. */
   public boolean hasEffects() {
      return isFilterApplied();
   }

   /** Caller name for {@link #getFilteredBitmap()}. */
   public Bitmap applyEffects() {
      return getFilteredBitmap();
   }

   /**
    * Each comparison looks the display string up again through the application context, so
    * matching follows the current locale's resources. The "none" title installs a plain
    * GPUImageFilter, which draws the image unchanged, and clears filterApplied. Any other name
    * sets filterApplied first, so a name that matches no entry still counts as applied while the
    * view keeps its previous filter.
    */
   private void selectFilter(String mFilterName) {
      if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_default_filter_title_none))) {
         this.filterApplied = false;
         this.gpuImageView.setFilter(new GPUImageFilter());
         this.gpuImageView.setVisibility(View.VISIBLE);
      } else {
         this.filterApplied = true;
         this.gpuImageView.setVisibility(View.VISIBLE);
         // The names are checked in three separate chains, so a name is still compared against
         // later chains after an earlier one matched.
         if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_grayscale))) {
            this.gpuImageView.setFilter(new GPUImageGrayscaleFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_sepia))) {
            this.gpuImageView.setFilter(new GPUImageSepiaToneFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_default_filter_title_pixellate))) {
            GPUImagePixelationFilter pixelation = new GPUImagePixelationFilter();
            // Sets the pixelation block size to 10 instead of the filter's default; apart from the
            // vignette, the other filters here keep their default parameters.
            pixelation.setPixel(10.0F);
            this.gpuImageView.setFilter(pixelation);
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_toon))) {
            this.gpuImageView.setFilter(new GPUImageToonFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_distortion))) {
            this.gpuImageView.setFilter(new GPUImageBulgeDistortionFilter());
         }

         if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_hue))) {
            this.gpuImageView.setFilter(new GPUImageHueFilter());
         }

         if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_monochrome))) {
            this.gpuImageView.setFilter(new GPUImageMonochromeFilter());
         }

         if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_false_color))) {
            this.gpuImageView.setFilter(new GPUImageFalseColorFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_invert))) {
            this.gpuImageView.setFilter(new GPUImageColorInvertFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_hatch))) {
            this.gpuImageView.setFilter(new GPUImageCrosshatchFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_emboss))) {
            this.gpuImageView.setFilter(new GPUImageEmbossFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_posterize))) {
            this.gpuImageView.setFilter(new GPUImagePosterizeFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_swirl))) {
            this.gpuImageView.setFilter(new GPUImageSwirlFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_refraction))) {
            this.gpuImageView.setFilter(new GPUImageSphereRefractionFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_kuwahara))) {
            this.gpuImageView.setFilter(new GPUImageKuwaharaFilter());
         } else if (mFilterName.equals(COMLibApp.getContext().getString(R.string.camera_effect_vignette))) {
            // Centers the vignette at the middle of the image in normalized coordinates, uses
            // black as its color, and sets start 0.3 and end 0.75.
            PointF centerPoint = new PointF();
            centerPoint.x = 0.5F;
            centerPoint.y = 0.5F;
            this.gpuImageView.setFilter(new GPUImageVignetteFilter(centerPoint, new float[]{0.0F, 0.0F, 0.0F}, 0.3F, 0.75F));
         }

      }
   }

   /**
    * Returns null when no view has been set yet or when rendering the filtered copy runs out of
    * memory. The OutOfMemoryError is logged rather than thrown, so callers only need a null check.
    */
   public Bitmap getFilteredBitmap() {
      Bitmap outputBitmap = null;
      if (this.gpuImageView == null) {
         UiLog.debug("BitmapPhotoEffects", "mGpuImageView is null");
      } else {
         try {
            UiLog.debug("BitmapPhotoEffects", "Get image with filter");
            // Renders the current image through the view's current filter into a new bitmap.
            outputBitmap = this.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
         } catch (OutOfMemoryError error) {
            UiLog.errorMessage("BitmapPhotoEffects", "Can\'t apply filter to image | Out of memory " + error.getMessage());
         }
      }

      return outputBitmap;
   }

   public void setFilterMode(int gpuimageMode) {
      this.filterMode = gpuimageMode;
   }
}
