/*
 * Reads a title and icon resource id from XML attributes at construction, and applies them to the
 * child views tv_tab_name and iv_tab_icon only when setTabView runs; the TabListener selection
 * callbacks do nothing.
 */
package com.calmetra.wmc.chatbots.store.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.TabListener;


public class StoreTab extends RelativeLayout implements TabListener {

    private String title;
    private int iconResId;

    public StoreTab(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public StoreTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public StoreTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Setup attributes
     *
     * @param context The context of current view
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor, or with no attribute set, title stays null and iconResId stays 0.
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoreTab, defStyle, 0);

            // Indices 1 and 0 are positions in R.styleable.StoreTab; a missing icon gives 0.
            title = a.getString(1);
            iconResId = a.getResourceId(0, 0);

            a.recycle();
        }
    }

    @Override
    public void onTabSelected() {
        // Do nothing
    }

    @Override
    public void onTabUnselected() {
        // Do nothing
    }

    @Override
    public void onTabReselected() {
        // Do nothing
    }

    /**
     * Both child views must already exist under this view, or findViewById returns null and the
     * calls on it throw. The 0.5 weight only applies inside a LinearLayout parent.
     */
    @Override
    public void setTabView() {
        // Set layout params
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.5f));

        // Set title
        ((TextView) findViewById(R.id.tv_tab_name)).setText(title);
            // Set icon
        ((ImageView) findViewById(R.id.iv_tab_icon)).setImageResource(iconResId);
    }
}
