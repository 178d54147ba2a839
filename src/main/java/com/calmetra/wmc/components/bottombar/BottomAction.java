/*
 * Describes one bottom bar entry: a string id, a title and an icon that can each come from a
 * direct value or a resource id, flags for enabled, visible, checked and pinned, and a callback
 * that callers fetch through getCallback. The setters return this, so an entry can be built in one
 * chained expression. Identity rests on the id alone: equals and hashCode read only actionId, so
 * two entries with the same id match whatever their other state.
 */
package com.calmetra.wmc.components.bottombar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.DrawableUtils;

public class BottomAction {

   private String actionId = null;

   /**
    * -1 marks no resource; getTitle and hasTitle treat any value not above 0 as unset.
    */
   private int titleResId = -1;

   private String title = null;

   private int iconResId = -1;

   /**
    * When non-null, getIcon returns it in preference to iconResId.
    */
   private Drawable icon = null;

   private boolean enabled = true;

   private boolean visible = true;

   private boolean checked = false;

   private boolean pinned = false;

   private ActionCallback callback;

   public BottomAction(String actionId) {
      this.actionId = actionId;
   }

   public BottomAction setIconResId(int iconResId) {
      this.iconResId = iconResId;
      return this;
   }

   public BottomAction setTitleResId(int titleResId) {
      this.titleResId = titleResId;
      return this;
   }

   public String getActionId() {
      return actionId;
   }

   public String getTitle() {
      // Prefers the literal title, then the string resource when titleResId > 0, else "". The
      // result is trimmed, so a title of "  " is chosen because it is not empty, then returned as
      // "".
      String title = (!TextUtils.isEmpty(this.title)) ? this.title : (titleResId > 0) ?
            COMLibApp.getContext().getString(titleResId) :
            "";

      return title.trim();
   }

   public boolean hasTitle() {

      // Follows the same choice as getTitle without resolving the resource, so it can return true
      // while getTitle returns "" for a whitespace-only title.
      return !TextUtils.isEmpty(this.title) || (titleResId > 0);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }

      if (o == null) {
         return false;
      }

      // Exact class comparison rather than instanceof, so an instance of a subclass never equals a
      // BottomAction.
      if (BottomAction.class != o.getClass()) {
         return false;
      }

      BottomAction otherAction = (BottomAction) o;

      // Only actionId decides equality; two entries with null ids are equal.
      if (actionId == null) {
         if (otherAction.actionId != null) {
            return false;
         }
      } else if (!actionId.equals(otherAction.actionId)) {
         return false;
      }

      return true;
   }

   public boolean isVisible() {
      return visible;
   }

   public boolean isChecked() {
      return checked;
   }

   public boolean isEnabled() {
      return enabled;
   }

   @Override
   public int hashCode() {
      final int prime = 31;

      int result = 1;
      // Uses only actionId to stay consistent with equals; a null id gives 31 * 1 + 0 = 31.
      result = prime * result + ((actionId == null) ? 0 : actionId.hashCode());

      return result;
   }

   public boolean isPinned() {
      return pinned;
   }

   @Override
   public String toString() {
      return "id=" + getActionId();
   }

   public BottomAction setVisible(boolean visible) {
      this.visible = visible;
      return this;
   }

   public Drawable getIcon() {
      // A direct drawable wins; otherwise the resource is resolved on each call when iconResId >
      // 0, and null comes back when neither is set.
      return (icon != null) ? (icon) :
              (iconResId > 0) ? DrawableUtils.getDrawable(iconResId) :
                      null;
   }

   public BottomAction setCallback(ActionCallback actionCallback) {
      this.callback = actionCallback;
      return this;
   }

   public ActionCallback getCallback() {
      return callback;
   }

   public enum ShowAsAction {ALWAYS, IF_ROOM, NEVER}

   /**
    * Action Callback
    */
   public interface ActionCallback {
      void execute();
   }
}
