/*
 * Static helpers that read strings, dimensions and the context from the shared
 * ResourceProviderImpl instance, and theme attribute ids from ThemeAttributes, so callers need no
 * Context of their own.
 */
package unnamed;

import android.content.Context;

import com.calmetra.wmc.themes.ThemeAttributes;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Static wrappers that forward to ResourceProviderImpl.get() or ThemeAttributes.INSTANCE.
 */
public final class ResourceHelperKt {
   /**
    * formatArg is checked for null before the provider is asked, so a null argument fails before
    * any lookup happens.
    */
   public static final String getFormattedString(@androidx.annotation.StringRes int resId, @NotNull String formatArg) {
      Intrinsics.checkParameterIsNotNull(formatArg, "formatArg");
      return ResourceProviderImpl.get().getFormattedString(resId, formatArg);
   }

   public static final int getDimensionPixelSize(@androidx.annotation.DimenRes int resId) {
      return ResourceProviderImpl.get().getDimensionPixelSize(resId);
   }

   public static final String getStringResource(@androidx.annotation.StringRes int resId) {
      return ResourceProviderImpl.get().getString(resId);
   }

   public static final String[] getStringArrayResource(@androidx.annotation.ArrayRes int resId) {
      return ResourceProviderImpl.get().getStringArray(resId);
   }

   /**
    * Returns whatever resource id ThemeAttributes resolves for the attribute. No value is computed
    * here.
    */
   public static final int getThemeColor(@androidx.annotation.AttrRes int attrId) {
      return ThemeAttributes.INSTANCE.getResourceId(attrId);
   }

   public static final Context getContext() {
      return ResourceProviderImpl.get().context();
   }
}
