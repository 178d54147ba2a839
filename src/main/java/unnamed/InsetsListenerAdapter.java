/*
 * Adapts the platform window-insets callback to an OnApplyInsetsListener: each call wraps the
 * WindowInsets in InsetsCompat, passes it to the delegate, and unwraps the delegate's result for
 * the view.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

final class InsetsListenerAdapter implements View.OnApplyWindowInsetsListener {
    final OnApplyInsetsListener delegate;

    InsetsListenerAdapter(OnApplyInsetsListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        InsetsCompat insetsCompat = InsetsCompat.wrap(insets);
        return (WindowInsets) InsetsCompat.unwrap(delegate.onApplyInsets(v, insetsCompat));
    }
}
