/*
 * Loads the bundled what's-new JSON configuration once and answers two questions: which pages
 * belong to a version, and which version is current. A Kotlin lazy, fed by the factory object,
 * calls loadWrapper on first access. loadWrapper reads the asset file as UTF-8 and parses it with
 * Gson, and any failure there becomes an empty configuration list. getPagesForVersion and
 * getCurrentVersion both go through that lazy, so the file is read at most once and later calls
 * reuse the same parsed wrapper.
 */
package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.NotNull;
import android.app.Application;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import com.google.gson.Gson;
import kotlin.jvm.JvmStatic;
import kotlin.reflect.KProperty;
import unnamed.UiLog;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class WhatsNewController {
   private static final String CONFIG_PATH;
   private static final Lazy wrapperLazy;
   static final KProperty[] $$delegatedProperties;
   public static final WhatsNewController INSTANCE;

   /**
    * Never returns null. An unreadable or empty file, a null parse result or a parse exception all
    * produce a wrapper built from an empty list.
    */
   private final WhatsNewWrapper loadWrapper() {
      UiLog.debug("WhatsNewController", "initWhatsNew");
      String json = this.loadJsonFromAssets();
      if (json != null && json.length() != 0) {
         try {
            WhatsNewWrapper wrapper = new Gson().fromJson(json, WhatsNewWrapper.class);
            return wrapper != null ? wrapper : new WhatsNewWrapper(CollectionsKt.emptyList());
         } catch (Exception e) {
            UiLog.error("WhatsNewController", "initWhatsNew", e);
            return new WhatsNewWrapper(CollectionsKt.emptyList());
         }
      } else {
         return new WhatsNewWrapper(CollectionsKt.emptyList());
      }
   }

   /**
    * Static entry point used by the lazy factory, so the private loader runs on the first wrapper
    * request.
    */
   public static final WhatsNewWrapper getWrapper(WhatsNewController controller) {
      return controller.loadWrapper();
   }

   // Reads the bundled configuration file; returns null when it cannot be read.
   private final String loadJsonFromAssets() {
      UiLog.debug("WhatsNewController", "loadJsonFromAssets");
      InputStream stream = null;
      try {
         Application application = WmcApplication.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(application, "WmcApplication.getInstance()");
         stream = application.getAssets().open(CONFIG_PATH);
         if (stream == null) {
            return null;
         }

         // The buffer is sized from available(), and a single read fills it before the bytes are
         // decoded as UTF-8.
         byte[] buffer = new byte[stream.available()];
         stream.read(buffer);
         return new String(buffer, Charsets.UTF_8);
      } catch (Exception e) {
         UiLog.error("WhatsNewController", "loadJsonFromAssets", e);
         return null;
      } finally {
         // Runs on every path, including the early null return and exceptions. The stream is still
         // null here when open never succeeded.
         AppUtils.closeQuietly(stream);
      }
   }

   @NotNull
   public final List<WhatsNewPage> getPagesForVersion(int version) {
      // Linear scan for the first configuration whose version equals the argument, so with
      // duplicate versions the earlier entry wins. Example: with configurations for versions [3,
      // 2], asking for 2 returns the second one's pages, while asking for 5 finds none and returns
      // an empty list.
      Iterator<WhatsNewConfiguration> iterator = this.getWhatsNewWrapper().getConfigurations().iterator();

      WhatsNewConfiguration found;
      while(true) {
         if (iterator.hasNext()) {
            WhatsNewConfiguration configuration = iterator.next();
            if (configuration.getVersion() != version) {
               continue;
            }

            found = configuration;
            break;
         }

         found = null;
         break;
      }

      List<WhatsNewPage> pages;
      // A match whose page list is null also yields the empty list, so callers never receive null.
      return found != null && (pages = found.getPages()) != null ? pages : CollectionsKt.emptyList();
   }

   @JvmStatic
   public static final int getCurrentVersion() {
      // The first configuration in file order defines the current version, not the one with the
      // highest number.
      WhatsNewConfiguration configuration = CollectionsKt.firstOrNull(INSTANCE.getWhatsNewWrapper().getConfigurations());
      // -1 when firstOrNull gives no configuration.
      return configuration != null ? configuration.getVersion() : -1;
   }

   private final WhatsNewWrapper getWhatsNewWrapper() {
      Lazy lazy = wrapperLazy;
      KProperty property = $$delegatedProperties[0];
      // Reading the lazy value triggers the one-time load through the factory.
      return (WhatsNewWrapper)lazy.getValue();
   }

   private WhatsNewController() {
   }

   static {
      KProperty[] properties = new KProperty[1];
      PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WhatsNewController.class), "whatsNewWrapper",
              "getWhatsNewWrapper()Lcom/calmetra/wmc/whatsnew/WhatsNewWrapper;");
      Reflection.property1(property);
      properties[0] = property;
      $$delegatedProperties = properties;
      INSTANCE = new WhatsNewController();
      CONFIG_PATH = "whatsnew" + File.separator + "whats_new_configs.json";
      // Kotlin's default lazy mode is synchronized, so concurrent background readers share a
      // single parse.
      wrapperLazy = LazyKt.lazy(WhatsNewWrapperFactory.INSTANCE);
   }
}
