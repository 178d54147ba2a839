/*
 * Shared animation interpolators and linear interpolation helpers. Each interpolator constant is
 * created once when the class loads and is then reused by every caller.
 */
package unnamed;

import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {
    public static final TimeInterpolator
            linearInterpolator = new LinearInterpolator(),
            anticipateInterpolator = new AnticipateInterpolator(),
            overshootInterpolator = new OvershootInterpolator(),
            anticipateOvershootInterpolator = new AnticipateOvershootInterpolator(),
            decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Rounds the scaled difference to the nearest int. For example, start 10, end 20 and progress
     * 0.25 gives 10 + round(2.5) = 13. A progress outside 0..1 extrapolates past the ends.
     */
    public static int lerp(int start, int end, float progress) {

        return start + Math.round(progress * (end - start));
    }

    /**
     * Float version with no rounding: 10, 20 and 0.25 give 12.5.
     */
    public static float lerp(float start, float end, float progress) {

        return start + (progress * (end - start));
    }
}
