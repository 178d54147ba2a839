/*
 * Merges per-animator callbacks for a ViewPropertyAnimatorCompatSet into single start and end
 * calls on the set's listener. Only the first onViewClicked is forwarded. onViewDetached counts
 * calls until the count equals owner.animators.size(), then forwards the end with a null view and
 * resets this object and the owner.
 */
package unnamed;

import android.view.View;

class ChildAnimationListener extends AnimatorUpdateListener
{

    ChildAnimationListener(ViewPropertyAnimatorCompatSet animatorset)
    {
        super();
        owner = animatorset;
        started = false;
        endedCount = 0;
    }

    void reset()
    {
        endedCount = 0;
        started = false;
        owner.reset();
    }

    @Override
    public void onViewDetached(View view)
    {
        endedCount = endedCount + 1;
        if (endedCount == owner.animators.size())
        {
            ViewEventListener listener = owner.animatorListener;
            if (listener != null)
            {
                listener.onViewDetached(null);
            }
            reset();
        }
    }

    @Override
    public void onViewClicked(View view)
    {
        if (!started)
        {
            started = true;
            ViewEventListener listener = owner.animatorListener;
            if (listener != null)
            {
                listener.onViewClicked(null);
            }
        }
    }

    private int endedCount;
    final ViewPropertyAnimatorCompatSet owner;
    private boolean started;
}
