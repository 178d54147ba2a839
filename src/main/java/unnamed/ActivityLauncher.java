/*
 * Contract for launching an intent for a quick-share type with a request code, or dismissing.
 */
package unnamed;

import android.content.Intent;

public interface ActivityLauncher {
  void launch(QuickShareType quickShareType, Intent intent, int requestCode);

  void dismiss();
}
