package unnamed;

import android.view.View;

/**
 * Listener to be notified when the view is ready
 */
public interface OnViewReadyListener {
  /**
   * Notifies that the view is ready
   * @param v the ready view
   */
  void onViewReady(View v);
}
