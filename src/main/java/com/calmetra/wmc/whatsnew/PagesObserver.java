/*
 * Forwards each non-null page list emitted by the view model's live data to the fragment, which
 * builds the pager from it.
 */
package com.calmetra.wmc.whatsnew;

import androidx.lifecycle.Observer;

import java.util.List;

final class PagesObserver implements Observer {
   final WhatsNewFragment fragment;

   public final void onChanged(List<WhatsNewPage> pages) {
      if (pages != null) {
         WhatsNewFragment.onPagesChanged(this.fragment, pages);
      }

   }

   @Override
   public void onChanged(Object value) {
      this.onChanged((List)value);
   }

   PagesObserver(WhatsNewFragment fragment) {
      this.fragment = fragment;
   }
}
