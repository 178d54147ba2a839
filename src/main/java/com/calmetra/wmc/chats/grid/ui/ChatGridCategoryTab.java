/*
 * Shows one square category icon in the grid's tab strip. Callers fill it through one of the two
 * setTabView overloads after construction: one takes a drawable resource id, the other takes a URL
 * string that is loaded through Glide. One fixed key string selects a themed built-in icon in
 * place of a download.
 */
package com.calmetra.wmc.chats.grid.ui;

import com.bumptech.glide.signature.ObjectKey;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.components.glide.TrustedUrlLoaderFactory;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.CircleTransformation;
import com.bumptech.glide.Glide;
import unnamed.TabView;

/**
 * This class implements a chat grid category tab, which represents a category in {@link
 * com.calmetra.wmc.components.CustomTabLayout}.
 */
public class ChatGridCategoryTab extends AppCompatImageView implements TabView {

  public ChatGridCategoryTab(final Context context) {
    this(context, null);
  }

  public ChatGridCategoryTab(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ChatGridCategoryTab(final Context context, final AttributeSet attrs,
                             final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setTabView(final String url) {
    // Both overloads size the tab as a square from the same dimension with weight 0.5, so resource
    // tabs and URL tabs line up in the strip.
    int imageSize = CompatibilityUtils.getDimensionPixels(R.dimen.grid_category_with);
    setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize, 0.5f));
    // The literal key marks the recents tab, which has no remote image, so its icon comes from the
    // current theme attribute.
    if ("recent_category_tab".equals(url)) {
      setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.tabPageIndicator01));
    } else {
      // The URL is the cache signature, so a different URL forces a new load while the same URL
      // can reuse Glide's cached result; the theme placeholder shows until the circle-cropped
      // image arrives.
      RequestBuilder<Drawable> request = Glide.with(getContext())
          .load(TrustedUrlLoaderFactory.create(getContext(), url))
          .signature(new ObjectKey(url));
      request.addListener(new GlideLoggingListener<>());
      request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
      request.circleCrop();
      request.into(this);
    }
  }

  @Override
  public void setTabView(final int icon) {
    int imageSize = CompatibilityUtils.getDimensionPixels(R.dimen.grid_category_with);
    setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize, 0.5f));
    setImageResource(icon);
  }
}
