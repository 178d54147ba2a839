/*
 * Click handler for the start button, with the same effect as skip: advance to the next mandatory
 * page or finish.
 */
package com.calmetra.wmc.whatsnew;

import android.view.View;

final class StartClickListener implements android.view.View.OnClickListener {
   final WhatsNewFragment fragment;

   @Override
   public final void onClick(View view) {
      WhatsNewFragment.skipToNextPage(this.fragment);
   }

   StartClickListener(WhatsNewFragment fragment) {
      this.fragment = fragment;
   }
}
