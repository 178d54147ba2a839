/*
 * Image animation that cross-fades to the new drawable when the view already shows one, and
 * otherwise delegates to a wrapped animation.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class FadeInTransition<T extends Drawable> implements GlideAnimation<T>
{

    private final GlideAnimation<T> wrapped;

    private final int durationMs;

    public FadeInTransition(GlideAnimation<T> wrapped, int durationMs)
    {
        this.wrapped = wrapped;
        this.durationMs = durationMs;
    }

    @Override
    public boolean animate(T current, GlideAnimation.ViewAdapter adapter)
    {
        Drawable previous = adapter.a();
        if (previous != null)
        {
            // The TransitionDrawable blends from the previous drawable to current over durationMs
            // milliseconds.
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previous, current});
            transitionDrawable.setCrossFadeEnabled(true);
            transitionDrawable.startTransition(durationMs);
            adapter.setDrawable(transitionDrawable);
            return true;
        }
        else
        {
            // With nothing to fade from, the wrapped animation runs, but false is returned
            // whatever it reports.
            wrapped.animate(current, adapter);
            return false;
        }
    }
}
