/*
 * Reports whether the callback offers at least one app guide whose preference flag is not set and
 * that has an anchor view.
 */
package unnamed;

import android.content.Context;

import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Iterator;
import java.util.List;

public final class ItemAvailability {
  public static boolean hasAvailableItem(Context context, AppGuideCallback callback) {
    if (callback == null) {
      return false;
    } else {
      List<AppGuide> items = callback.getAppGuides();
      if (items == null) {
        return false;
      } else {
        Iterator iterator = items.iterator();

        AppGuide item;
        // Skips guides whose flag reads true (a missing key counts as false) or that have no
        // anchor view. A null callback, a null list or an exhausted list gives false.
        do {
          if (!iterator.hasNext()) {
            return false;
          }

          item = (AppGuide)iterator.next();
        } while(PreferencesProvider.getDefaultPreferences().getBoolean(context, item.getPreferenceKey(), false) || callback.getAnchorView(item) == null);

        return true;
      }
    }
  }
}
