/*
 * Material tab strip whose tabs are inflated from a layout, given a custom view and usually a
 * String tag, then found and selected by that tag. Selecting by tag records the current tag and
 * index and calls every registered TabChangeListener, while selecting by index records them
 * without notification. The resume, pause and destroy methods forward a callback to each tab view
 * that implements TabListener, so the host must call them from its own lifecycle.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.TabView;

public class CustomTabLayout extends TabLayout {

  /**
   * Copy-on-write, so a listener may add or remove listeners while onTabChanged is being
   * dispatched without breaking the loop.
   */
  private List<TabChangeListener> tabChangeListeners = new CopyOnWriteArrayList<>();
  /**
   * Tag and index are written only by the setCurrentTab overloads, not by taps handled in the
   * parent class. They start as null and 0.
   */
  private String currentTabTag;
  private int currentTabPosition;

  public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CustomTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomTabLayout(Context context) {
    super(context);
  }

  public void addTabWithText(int layout, String tag) {
    View view = LayoutInflater.from(getContext()).inflate(layout, this, false);

    // The layout's root view must implement TabListener, or this cast throws ClassCastException.
    TabListener tabTextInterface = (TabListener) view;
    tabTextInterface.setTabView();

    TabLayout.Tab tab = this.newTab();

    tab.setCustomView(view);
    tab.setTag(tag);

    this.addTab(tab);
    // The strip appears only once it holds two tabs. After the first text tab the count is 1 and
    // it stays GONE; after the second it is 2 and becomes VISIBLE.
    this.setVisibility(this.getTabCount() > 1 ? VISIBLE : GONE);
  }

  public void addTabWithResource(int layout, int drawableId) {
    View view = LayoutInflater.from(getContext()).inflate(layout, this, false);

    // Here the root must be a TabView. No tag is set, so tabs added this way can't be found by the
    // tag lookups.
    unnamed.TabView tabView = (unnamed.TabView) view;
    tabView.setTabView(drawableId);

    TabLayout.Tab tab = this.newTab();
    tab.setIcon(drawableId);
    tab.setCustomView(view);

    this.addTab(tab);
    this.setVisibility(VISIBLE);
  }

    public void addTabWithResource(int layout, String tabName) {
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);

        unnamed.TabView tabView = (unnamed.TabView) view;
        tabView.setTabView(tabName);

        TabLayout.Tab tab = this.newTab();
        // The icon is resolved from the current theme's imageSample attribute, and the name
        // doubles as the tag.
        tab.setIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        tab.setCustomView(view);
        tab.setTag(tabName);

        this.addTab(tab);
        this.setVisibility(VISIBLE);
    }

  /**
   * Inform tabs now resumed
   */
  public void onResumeTabs() {
    for (int i = 0; i < getTabCount(); i++) {
      TabLayout.Tab tab = this.getTabAt(i);
      if (tab != null && tab.getCustomView() instanceof TabListener) {
        ((TabListener) tab.getCustomView()).onTabSelected();
      }
    }
  }

  /**
   * Inform tabs now paused
   */
  public void onPauseTabs() {
    for (int i = 0; i < getTabCount(); i++) {
      TabLayout.Tab tab = this.getTabAt(i);
      if (tab != null && tab.getCustomView() instanceof TabListener) {
        ((TabListener) tab.getCustomView()).onTabUnselected();
      }
    }
  }

  /**
   * Inform tabs were removed
   */
  public void onDestroyTabs() {
    for (int i = 0; i < getTabCount(); i++) {
      TabLayout.Tab tab = this.getTabAt(i);
      if (tab != null && tab.getCustomView() instanceof TabListener) {
        ((TabListener) tab.getCustomView()).onTabReselected();
      }
    }
  }

  /**
   * Get the current tab position
   *
   * @return int
   */
  public int getCurrentTabPosition() {
    return currentTabPosition;
  }

  /**
   * Get the current tab tag
   *
   * @return String
   */
  public String getCurrentTabTag() {
    return currentTabTag;
  }

  /**
   * Set the current tab specified by the provided tag
   *
   * @param tag {@link String}
   */
  public void setCurrentTab(String tag) {
    if (TextUtils.isEmpty(tag)) {
      return;
    }
    // -1 means no tab matched. If several tabs share the tag, each is selected in turn and the
    // index of the last one is kept.
    int position = -1;
    for (int i = 0; i < getTabCount(); i++) {
      TabLayout.Tab tab = this.getTabAt(i);
      if (tab != null && tab.getTag() != null && tag.equals(tab.getTag())) {
        tab.select();
        position = i;
      }
    }

    // An unknown tag leaves the current tag, the index and the listeners untouched.
    if (position == -1) {
      return;
    }
    currentTabTag = tag;
    currentTabPosition = position;

    for (TabChangeListener tabChangeListener : tabChangeListeners) {
      tabChangeListener.onTabChanged(tag);
    }
  }

  public void setCurrentTab(int position) {
    // Other out-of-range indexes make getTabAt return null, so nothing changes. A tab without a
    // tag is ignored too, and listeners are never called here.
    if (position == -1) {
      return;
    }
    TabLayout.Tab tab = this.getTabAt(position);
    if (tab != null && tab.getTag() != null) {
      currentTabTag = (String) tab.getTag();
      currentTabPosition = position;
    }
  }

  public int getTabPosition(String tag) {
    return findTabPosition(tag);
  }

  /**
   * Same as the String form of addTabWithResource: the tag becomes both the TabView's name and the
   * tab's tag.
   */
  public void addTabWithLabel(int layout, String tag) {
    // The chat grid's sticker categories: a TabView tab (grid_category_tab) for each category key.
    addTabWithResource(layout, tag);
  }

  public void clearTabs() {
    removeAllTabs();
  }

  public void addOnTabChangedListener(TabChangeListener listener) {
    addTabChangeListener(listener);
  }

  public void removeOnTabChangedListener(TabChangeListener listener) {
    removeTabChangeListener(listener);
  }

  public int findTabPosition(String tag) {
    // No match returns 0, the first tab's index. A tab counts only if its tag equals the argument
    // and its custom view implements TabListener.
    int position = 0;
    for (int i = 0; i < getTabCount(); i++) {
      TabLayout.Tab tab = this.getTabAt(i);
      if (tab != null && tab.getTag() != null && tag.equals(tab.getTag()) && tab.getCustomView() instanceof TabListener) {
        position = i;
        break;
      }
    }
    return position;
  }

  public void addTabChangeListener(TabChangeListener listener) {
    // Duplicate registration is ignored, so each listener gets one onTabChanged call per change.
    if (!tabChangeListeners.contains(listener)) {
      tabChangeListeners.add(listener);
    }
  }

  public void removeTabChangeListener(TabChangeListener listener) {
    tabChangeListeners.remove(listener);
  }

  public interface TabChangeListener {
    void onTabChanged(String tag);
  }
}
