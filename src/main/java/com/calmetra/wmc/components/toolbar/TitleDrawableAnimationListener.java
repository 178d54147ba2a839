package com.calmetra.wmc.components.toolbar;

import android.view.View;

import unnamed.Dc;

class TitleDrawableAnimationListener extends Dc {

    final CustomToolbar toolbar;
    final CharSequence title;
    final int drawableRes;
    final boolean start;

    TitleDrawableAnimationListener(CustomToolbar toolbar, CharSequence title, int drawableRes, boolean start) {
        this.toolbar = toolbar;
        this.title = title;
        this.drawableRes = drawableRes;
        this.start = start;
    }

    @Override
    public void b(View v) {
        super.b(v);
        // start is passed as alignLeft: true puts the icon before the title text, false after it.
        toolbar.setTitleWithDrawable(title, drawableRes, start);
    }
}
