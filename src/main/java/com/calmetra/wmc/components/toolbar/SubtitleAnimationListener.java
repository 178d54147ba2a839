package com.calmetra.wmc.components.toolbar;

import android.view.View;

import unnamed.Dc;

class SubtitleAnimationListener extends Dc {

    final CustomToolbar toolbar;
    final CharSequence subtitle;

    SubtitleAnimationListener(CustomToolbar toolbar, CharSequence subtitle) {
        this.toolbar = toolbar;
        this.subtitle = subtitle;
    }

    @Override
    public void b(View v) {
        super.b(v);
        // Sets the new subtitle only after the old one has faded out completely.
        toolbar.setSubtitleView(subtitle);
    }
}
