package com.calmetra.wmc.whatsnew;

import unnamed.cha;
import unnamed.oha;
import unnamed.yna;

/**
 * Supplies the controller's wrapperLazy. Each call loads and parses the asset file again.
 */
final class WhatsNewWrapperFactory extends oha<WhatsNewWrapper> implements cha<WhatsNewWrapper> {
   public static final WhatsNewWrapperFactory INSTANCE = new WhatsNewWrapperFactory();

   @Override
   @yna
   public final WhatsNewWrapper a() {
      return WhatsNewController.getWrapper(WhatsNewController.INSTANCE);
   }

   WhatsNewWrapperFactory() {
      super(0);
   }
}
