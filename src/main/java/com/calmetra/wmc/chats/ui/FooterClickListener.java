/*
 * A click on the animation view ends the animation through the fragment reached via
 * ShowGroupPictureAction and its GifLoadTask.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final ShowGroupPictureAction owner;

    FooterClickListener(final ShowGroupPictureAction action) {
        owner = action;
    }

    @Override
    public void onClick(final View view) {
        owner.owner.owner.dismissAnimation();
    }

}
