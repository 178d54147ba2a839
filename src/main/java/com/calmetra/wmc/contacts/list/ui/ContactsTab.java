/*
 * A RelativeLayout used as the contacts tab. All three constructors chain to the three-argument
 * super constructor, and the three tab selection callbacks do nothing. setTabView sizes the tab
 * and fills in its label and icon children.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.TabListener;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Representation of the Contacts tab.
 */
public class ContactsTab extends RelativeLayout implements TabListener {

    public ContactsTab(Context context) {
        this(context, null, 0);
    }

    public ContactsTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsTab(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    public void setTabView() {
        // These layout params assume the parent is a LinearLayout. With a weight of 0.5, tabs of
        // equal weight share the row evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        setLayoutParams(layoutParams);

        // The tab_name and tab_icon views must already be children of this layout. If they are
        // missing, findViewById returns null and the following setter call throws.
        TextView tv = findViewById(R.id.tv_tab_name);
        tv.setText(R.string.tab_contacts);

        ImageView iv = findViewById(R.id.iv_tab_icon);
        // The icon is resolved from the current theme's tabContacts attribute through
        // ThemeAttributes, so each theme can supply its own image.
        iv.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.tabContacts));
    }
}
