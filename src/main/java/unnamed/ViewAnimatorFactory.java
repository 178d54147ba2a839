package unnamed;

import android.view.View;

/**
 * Hands out the AnimatorItem of a view.
 */
public final class ViewAnimatorFactory {

    private ViewAnimatorFactory() {
    }

    public static AnimatorItem animate(View view) {
        return new AnimatorItem(view);
    }
}
