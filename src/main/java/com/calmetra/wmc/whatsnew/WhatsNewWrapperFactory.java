/*
 * Supplies the value of the controller's lazy wrapper: invoking it runs the controller's
 * configuration load, and the lazy makes that happen on first access only.
 */
package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WhatsNewWrapperFactory extends Lambda<WhatsNewWrapper> implements Function0<WhatsNewWrapper> {
   public static final WhatsNewWrapperFactory INSTANCE = new WhatsNewWrapperFactory();

   @Override
   @NotNull
   public final WhatsNewWrapper invoke() {
      return WhatsNewController.getWrapper(WhatsNewController.INSTANCE);
   }

   WhatsNewWrapperFactory() {
      super(0);
   }
}
