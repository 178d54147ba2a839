/*
 * Enum singleton that holds balloon resource ids taken from the theme and an LRU cache of
 * nine-patch drawables for chat messages. initResources reads the theme attributes and replaces
 * the cache. It runs when the instance is constructed and again on each theme change, because the
 * static block registers the instance with ThemesManager. loadBalloonDrawable loads a nine-patch
 * on a cache miss, caches it by resource id, and hands back a new drawable built from its constant
 * state on every call.
 */
package com.calmetra.wmc.chats.ui.messages;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.themes.ThemeCallbacks;
import com.calmetra.wmc.themes.ThemesManager;

import androidx.collection.LruCache;
import unnamed.UiLog;

/**
 * Responsible for caching and hold different versions of the message balloon
 */
public enum ChatBalloonCache implements ThemeCallbacks.ThemeChangeListener {
   INSTANCE;

   private int sentBubbleColor;
   private int receivedBubbleColor;
   private boolean groupChatColoredBalloons;
   private int rightBalloon;
   private int leftBalloon;
   private int rightBalloonNoCorners;
   private int leftBalloonNoCorners;
   private int rightBorder;
   private int leftBorder;
   private int rightBorderNoCorners;
   private int leftBorderNoCorners;

   /**
    * Keyed by drawable resource id. It holds at most 10 entries, because NinePatchCache gives each
    * entry a weight of one.
    */
   private LruCache<Integer, NinePatchDrawable> drawableCache;

   static {
      // Enum constants are created before this static block runs, so INSTANCE already exists when
      // it is registered for theme changes.
      ThemesManager.getInstance().registerListener(INSTANCE);
   }

   ChatBalloonCache() {
      initResources();
   }

   private void initResources() {
      groupChatColoredBalloons = ThemeAttributes.INSTANCE.getBoolean(R.attr.group_chat_colored_balloons);
      rightBalloon = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatBalloonRight);
      leftBalloon = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatBalloonLeft);
      rightBalloonNoCorners = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatBalloonRightNoCorners);
      leftBalloonNoCorners = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatBalloonLeftNoCorners);
      rightBorder = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatBalloonRightBorder);
      leftBorder = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatBalloonLeftBorder);
      rightBorderNoCorners = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatBalloonRightBorderNoCorners);
      leftBorderNoCorners = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatBalloonLeftBorderNoCorners);
      // A new cache replaces the old one, so drawables loaded under the previous theme are
      // dropped.
      drawableCache = new NinePatchCache(this, 10);
   }

   /**
    * Gets the bubble color of a message
    *
    * @param sent if it is a sent message
    * @return the bubble color
    */
   public int getBubbleColor(boolean sent) {
      return sent ? sentBubbleColor : receivedBubbleColor;
   }

   public int getLeftBorderNoCorners() {
      return leftBorderNoCorners;
   }

   public int getLeftBalloonNoCorners() {
      return leftBalloonNoCorners;
   }

   public int getRightBorderNoCorners() {
      return rightBorderNoCorners;
   }

   public int getRightBalloonNoCorners() {
      return rightBalloonNoCorners;
   }

   public int getLeftBorder() {
      return leftBorder;
   }

   public int getLeftBalloon() {
      return leftBalloon;
   }

   public int getRightBorder() {
      return rightBorder;
   }

   public int getRightBalloon() {
      return rightBalloon;
   }

   public boolean isGroupChatColoredBalloons() {
      return groupChatColoredBalloons;
   }

   @NonNull
   public NinePatchDrawable loadBalloonDrawable(@DrawableRes int resId) {
      // If the ninepatch is not cached, load and save it in memory
      NinePatchDrawable nine = drawableCache.get(resId);
      if (nine == null) {
         // A null result is rejected below. A drawable that is not a nine-patch fails the cast.
         nine = (NinePatchDrawable) ContextCompat.getDrawable(COMLibApp.getContext(), resId);
         if (nine == null) {
            throw new IllegalArgumentException("Drawable not found");
         }
         drawableCache.put(resId, nine);
      }

      // Finally, always copy the object
      Drawable.ConstantState cs = nine.getConstantState();
      if (cs == null) {
         throw new IllegalArgumentException("Drawable could not be copied");
      }

      // Each caller gets its own drawable object built from the shared constant state, so every
      // view can set its own bounds.
      return (NinePatchDrawable) cs.newDrawable();
   }

   @Override
   public void onThemeChanged() {
      UiLog.debug("ChatMessageCache", "New theme detected. Clearing cache...");
      // Reloading the attributes also rebuilds the cache, which is how the cache gets cleared.
      initResources();
   }
}
