package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A listener that is invoked when a nested scroll begins, ends, or is consumed.
 */
public interface NestedScrollingListener {

    /**
     * Called when the nested scroll is accepted.
     *
     * @param child  The child View.
     * @param target The View which is starting the nested scroll.
     * @param axes   The scroll axes.
     */
    void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes);

    /**
     * Called when a nested scroll is complete.
     *
     * @param target The target view which initiated the nested scroll.
     */
    void onStopNestedScroll(@NonNull View target);

    /**
     * Called when the scroll is ongoing.
     *
     * @param target                 The target view which the nested scroll is being consumed in.
     * @param dxConsumed             Horizontal scroll distance in pixels already consumed by target
     * @param dyConsumed             Vertical scroll distance in pixels already consumed by target
     * @param dxUnconsumed           Horizontal scroll distance in pixels not consumed by target
     * @param dyUnconsumed           Vertical scroll distance in pixels not consumed by target
     */
    void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    /**
     * Called to give the chance to consume the nested scrolling distances before the target does.
     *
     * @param target The view which is going to scroll this child.
     * @param dx     The raw horizontal amount of scrolling to apply for this child.
     * @param dy     The raw vertical amount of scrolling to apply for this child.
     * @param consumed Output for the consumed scrolling on the x and y axes.
     */
    void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed);

    /**
     * Called after the target flings, with velocities in pixels per second. consumed tells whether
     * the target already used the fling. Return true if the listener consumed the fling or reacted
     * to it.
     */
    boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed);

    /**
     * Called before the target flings. Return true to consume the fling so the target does not
     * handle it.
     */
    boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY);

    /**
     * Called when a nested child indicates that it is starting a nested scroll.
     *
     * @param child The View which is starting the nested scroll.
     * @param target The view in child which is initiating the nested scrolling.
     * @param axes   The scroll axes.
     * @return true if the listener wishes to participate in this nested scroll.
     */
    boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes);
}
