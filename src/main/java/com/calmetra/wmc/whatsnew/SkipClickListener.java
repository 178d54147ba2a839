/*
 * Click handler for the skip text: each click advances the fragment to the next mandatory page, or
 * finishes when none is left.
 */
package com.calmetra.wmc.whatsnew;

import android.view.View;

final class SkipClickListener implements android.view.View.OnClickListener {
   final WhatsNewFragment fragment;

   @Override
   public final void onClick(View view) {
      WhatsNewFragment.skipToNextPage(this.fragment);
   }

   SkipClickListener(WhatsNewFragment fragment) {
      this.fragment = fragment;
   }
}
