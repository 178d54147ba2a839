package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.NotNull;
import unnamed.cha;
import unnamed.oha;

/**
 * Supplies the controller's wrapperLazy. Each call loads and parses the asset file again.
 */
final class WhatsNewWrapperFactory extends oha<WhatsNewWrapper> implements cha<WhatsNewWrapper> {
   public static final WhatsNewWrapperFactory INSTANCE = new WhatsNewWrapperFactory();

   @Override
   @NotNull
   public final WhatsNewWrapper a() {
      return WhatsNewController.getWrapper(WhatsNewController.INSTANCE);
   }

   WhatsNewWrapperFactory() {
      super(0);
   }
}
