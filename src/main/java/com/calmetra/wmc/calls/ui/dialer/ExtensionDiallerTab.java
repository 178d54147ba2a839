/*
 * Custom tab view whose setTabView sets its iv_tab_icon image to the home tab drawable; the three
 * selection callbacks do nothing.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.components.TabListener;
import com.calmetra.wmc.utils.CompatibilityUtils;

public class ExtensionDiallerTab extends RelativeLayout implements TabListener {

    /**
     * The three constructors only forward to RelativeLayout, so the view can be created in code or
     * inflated from XML with attributes and a default style.
     */
    public ExtensionDiallerTab(Context context) {
        super(context);
    }

    @Override
    public void setTabView() {
        Drawable drawable;
        // The layout must already contain a view with id iv_tab_icon, since findViewById returns
        // null otherwise.
        ImageView ivHomeTab = (ImageView) findViewById(R.id.iv_tab_icon);
        drawable = CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_tab_home);
        ivHomeTab.setImageDrawable(drawable);
    }

    public ExtensionDiallerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtensionDiallerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void onTabUnselected() {

    }

    @Override
    public void onTabReselected() {

    }
}
