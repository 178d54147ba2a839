/*
 * Header view for the chatbot store tab: setTabView fills in its name and a theme-dependent icon
 * and gives it a half-weight share of the row, while the selection callbacks do nothing.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.tab;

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
 * Chat Bots Tab View
 *
 */
public class ChatBotsTab extends RelativeLayout implements TabListener {

    public ChatBotsTab(Context context) {
        this(context, null);
    }

    public ChatBotsTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBotsTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTabView() {
        // LinearLayout.LayoutParams assumes the parent is a LinearLayout; the 0.5 weight shares
        // its space with sibling tabs.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.5f));
        // The tv_tab_name and iv_tab_icon children must already be inflated into this view, or
        // findViewById returns null and setText fails.
        TextView tabNameView = this.findViewById(R.id.tv_tab_name);
        tabNameView.setText(R.string.bots_and_brands_store);
        ImageView tabIconView = this.findViewById(R.id.iv_tab_icon);
        // The icon is looked up through the theme's chatbotsTabIcon attribute, so it follows the
        // active theme.
        tabIconView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotsTabIcon));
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
