/*
 * Sets the bar's layout height to the pixel size of the theme's actionBarSize dimension; BottomBar
 * posts it from onSizeChanged once a previous height exists.
 */
package com.calmetra.wmc.components.bottombar;

import com.calmetra.wmc.themes.ThemeAttributes;

class ActionBarHeightRunnable implements Runnable {

    final BottomBar bar;

    ActionBarHeightRunnable(BottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        //@formatter:off
        int res = (ThemeAttributes.INSTANCE.getResourceId(android.R.attr.actionBarSize));
        //@formatter:on
        bar.getLayoutParams().height = bar.getResources().getDimensionPixelSize(res);
        // Editing the layout params alone does not re-measure, so this makes the new height take
        // effect.
        bar.requestLayout();
    }

}
