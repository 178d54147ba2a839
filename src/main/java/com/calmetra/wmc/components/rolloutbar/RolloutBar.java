package com.calmetra.wmc.components.rolloutbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontButton;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.UiLog;

/**
 * <p>
 * Shows a topside bar on the application
 * </p>
 * {@link #show(RolloutBarParams)} to queue a RolloutBar. If there is no bar, it is shown right
 * away - otherwise it waits for the last bar to be hidden
 */
public class RolloutBar extends LinearLayout {

    private static final String TAG = "RolloutBar";

    /**
     * Default time to show or hide the bar - half second
     */
    static final int ANIMATION_DURATION = 500;

    private FontTextView textView;

    private FontButton button;

    private StatusListener listener;

    /**
     * inflate() with this bar as root returns the root, so barView is this bar itself; hiding it
     * hides the whole bar.
     */
    View barView;

    /**
     * Starts as STATUS_HIDDEN. The animation listeners and tasks in this package also write it
     * directly.
     */
    @Status
    int status;

    /**
     * Elements waiting to be shown - FIFO order. Latest are added to the end
     */
    Queue<RolloutBarParams> queue;

    /**
     * Currently information being shown - will contain information about last hidden object when
     * the bar is waiting for something to come
     */
    RolloutBarParams currentInfo;

    /**
     * Pending timeout from scheduleHide, or null. HideTimeoutTask sets it back to null when it
     * runs.
     */
    Runnable hideTask;

    /**
     * Starts undefined, so the first configuration change after a bar has been shown always posts
     * a relayout.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public RolloutBar(Context context) {
        super(context);
        initViews();
    }

    public RolloutBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RolloutBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Show a bar in the Rollout
     *
     * @param info The bar info
     */
    public void show(RolloutBarParams info) {
        UiLog.debug(TAG, "show | info=" + info + " | mCurrentInfo=" + currentInfo);
        RolloutBarConnectivityState.getInstance().setFirstRun(false);
        // Even when nothing is showing, the bar goes through the queue, so showNext stays the one
        // place that sets STATUS_SHOWING and starts the hide timer.
        if (status == Status.STATUS_HIDDEN) {
            queue.add(info);
            showNext();
        } else {
            // The caller's mode is overridden here. A current bar with the same positive id makes
            // this a replace, and a timed current bar (duration not -1) forces enqueue-clear. The
            // caller's mode only applies when the current bar is untimed.
            if (currentInfo.getBarId() > 0 &&
                    currentInfo.getBarId() == info.getBarId()) {
                // Replace current
                info.setMode(RolloutMode.MODE_REPLACE);
            } else if (currentInfo.getDuration() != -1) {
                // Drop any potential followups
                info.setMode(RolloutMode.MODE_ENQUEUE_CLEAR);
            }
            UiLog.debug(TAG, "show | rolloutMode=" + info.getMode());
            switch (info.getMode()) {
                // The new bar is queued behind the current one.
                case RolloutMode.MODE_ENQUEUE:
                    queue.add(info);
                    break;
                // Hide the current bar, then queue the new one
                case RolloutMode.MODE_DROP:
                    // hide() comes first because it may clear the queue itself. The fall-through
                    // then clears again and adds the new bar, so the new bar survives.
                    hide();
                    // fall through
                case RolloutMode.MODE_ENQUEUE_CLEAR:
                    queue.clear();
                    queue.add(info);
                    break;
                // Set as the current top bar
                case RolloutMode.MODE_REPLACE:
                    queue.clear();
                    // While the bar slides away, the new bar waits in the queue.
                    // HideAnimationListener shows it once the hide ends.
                    if (status == Status.STATUS_HIDING) {
                        queue.add(info);
                    } else {
                        // In any other state the content is swapped in place and status is left as
                        // it is, so a running show animation carries on.
                        currentInfo = info;
                        applyCurrentInfo(); // Show right away
                        scheduleHide(info);
                        // Posted so the content margins follow the bar's height after the new
                        // content is laid out.
                        post(new AdjustOffsetTask(this));
                    }
                    break;
                default:
                    // Ignore
            }
        }
    }

    /**
     * Remove a given bar id from the next queued bars
     *
     * @param n ... with this id
     */
    public void removeFromQueue(int n) {
        UiLog.debug(TAG, "removeFromQueue | id=" + n);
        // Only queued bars are removed; the bar on screen is untouched. Removing through this
        // iterator is allowed on ConcurrentLinkedQueue.
        Iterator<RolloutBarParams> iterator = queue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getBarId() == n) {
                iterator.remove();
            }
        }
    }

    /**
     * @return If the current info is sticky or not
     */
    public boolean isCurrentPersistent() {
        return currentInfo != null && currentInfo.isPersistent();
    }

    /**
     * Hides a bar given its id
     *
     * @param barId The bar's id
     */
    public void hideById(int barId) {
        // Checks if currently showing and is it should be hidden
        if (currentInfo != null && currentInfo.getBarId() == barId) {
            // The current bar is hidden first, then queued bars with the same id are removed so
            // none of them is shown next.
            hide();
        }
        // Remove from queue
        removeFromQueue(barId);
    }

    /**
     * Hide current bar. Waits for <TT>Status.STATUS_HIDDEN</TT> status to show next. Clears the
     * queue when there is nothing to hide
     */
    public void hide() {
        UiLog.debug(TAG, "hide | current=" + currentInfo);
        // When there is nothing to hide, the queue is emptied. In the STATUS_HIDING case this
        // drops the bar waiting to follow the hide.
        if (status == Status.STATUS_HIDING || status == Status.STATUS_HIDDEN ||
                currentInfo == null) {
            queue.clear();
            return;
        }
        // A hide during the show animation is deferred. STATUS_INITIALIZED tells
        // ShowAnimationListener to hide once the show ends.
        if (status == Status.STATUS_SHOWING || status == Status.STATUS_INITIALIZED) {
            status = Status.STATUS_INITIALIZED;
            return;
        }
        UiLog.debug(TAG, "hide | info=" + currentInfo);
        status = Status.STATUS_HIDING;
        notifyStatus();
        // Slides up by the bar's own height. Fill-after holds the end position until
        // HideAnimationListener sets it with translation. The same animation runs on the visible
        // content views so they move with the bar.
        Animation animation = new TranslateAnimation(0, 0, 0, -getHeight());
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new HideAnimationListener(this));
        startAnimation(animation);
        for (View v : currentInfo.getViews()) {
            if (v.getVisibility() == View.VISIBLE) {
                v.startAnimation(animation);
            }
        }
    }

    /**
     * Sets a listener to be notified when bar status changes
     *
     * @param listener instance to notify
     */
    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public void addListener(StatusListener listener) {
        setListener(listener);
    }

    public void removeListener() {
        clearListener();
    }

    public void clearListeners() {
        clearListener();
    }

    public void dismiss(int barId) {
        hideById(barId);
    }

    /**
     * @return How many bars are queued
     */
    public int getQueueSize() {
        return queue != null ? queue.size() : 0;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * @return Current info bar being displayed in the bar
     */
    @CurrentBarId
    public int getCurrentBarId() {
        // -1 until a bar has been shown.
        return currentInfo != null ? currentInfo.getBarId() : -1;
    }

    /**
     * @return current status of the bar. Can't show queued bars until returns
     * <TT>Status.STATUS_HIDDEN</TT>.
     */
    @Status
    public int getStatus() {
        return status;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // currentInfo stays null until the first show, and LayoutOffsetTask reads its views.
        if (currentInfo == null) {
            // Not initialized yet...
            return;
        }
        int newOrientation = newConfig.orientation;
        if (orientation != newOrientation) {
            orientation = newOrientation;
            // Posted so it runs after layout gives the bar its height in the new orientation.
            post(new LayoutOffsetTask(this));
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The text view takes the same color as the bar.
        textView.setBackgroundColor(color);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // For a persistent bar with a button, only the button is clickable. This is decided from
        // currentInfo at call time.
        if (currentInfo != null && currentInfo.isPersistent() && button != null) {
            super.setOnClickListener(null);
            button.setOnClickListener(l); // Set listener to button
        } else {
            super.setOnClickListener(l);
        }
    }


    /**
     * Schedule a bar to hide after the duration of the associated info
     *
     * @param info RolloutBarParams {@link RolloutBarParams} with hide information
     */
    private void scheduleHide(RolloutBarParams info) {
        UiLog.debug(TAG, "scheduleHide | params=" + info);
        // A duration of -1 keeps the bar until it is hidden explicitly. Any earlier timeout is
        // cancelled so only one stays pending.
        if (info.getDuration() != -1) {
            cancelHide();
            hideTask = new HideTimeoutTask(this, info);
            postDelayed(hideTask, info.getDuration());
        }
    }

    /**
     * Cancel any pending scheduled hide call
     */
    final void cancelHide() {
        if (hideTask != null) {
            removeCallbacks(hideTask);
        }
    }

    /**
     * Schedule a show event
     */
    final void scheduleNext() {
        // A 100 ms gap between one bar hiding and the next one showing.
        postDelayed(new ShowNextTask(this), 100); // Short delay before showing the next bar
    }

    private void initViews() {
        barView = inflate(getContext(), R.layout.rollout_bar, this);
        textView = (FontTextView) findViewById(R.id.rollout_text);
        button = (FontButton) findViewById(R.id.rollout_button);
        // A new bar starts hidden with an empty queue.
        status = Status.STATUS_HIDDEN;
        queue = new ConcurrentLinkedQueue<>();
        currentInfo = null;
    }

    /**
     * Show the next bar on the list, if any
     */
    final void showNext() {
        // With an empty queue, status stays as it was.
        if (!queue.isEmpty()) {
            status = Status.STATUS_SHOWING;
            currentInfo = queue.poll();
            UiLog.debug(TAG, "doShowNext | info=" + currentInfo);
            applyCurrentInfo();
            notifyStatus();
            // Kept invisible until ShowAnimationListener.onAnimationStart, so the bar does not
            // flash in its final place before it is moved up.
            barView.setVisibility(View.INVISIBLE);
            // Posted so getHeight reflects the content just applied.
            post(new ShowAnimationTask(this));
            // Calls listener after animation
            scheduleHide(currentInfo); // Set hiding time event
        }
    }

    /**
     * Notify listener of an status change
     */
    final void notifyStatus() {
        if (listener != null) {
            // currentInfo must be non-null whenever a listener is set.
            listener.onStatusChanged(currentInfo.getBarId(), status);
        }
    }

    /**
     * Apply changes from current info to bar object
     */
    private void applyCurrentInfo() {
        if (currentInfo == null) {
            return;
        }
        // Set a custom background color
        setBackgroundColor(currentInfo.getBackgroundColor());
        // Set text color
        setTextColor(currentInfo.getTextColor());
        // Set text icon
        setTextIcon(currentInfo.getIconResId());
        // Persistent option- show button and right bar side
        setButtonVisibility(currentInfo.isPersistent());
        // Title
        setText(currentInfo.getTitle());
        // Text alignment - centered if not persistent
        setTextAlignment(!currentInfo.isPersistent());
        // Button text - Subtitle
        setButtonText(currentInfo.getSubtitle());
    }

    private void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    private void setTextIcon(int iconResId) {
        if (textView != null) {
            textView.setCompoundDrawablePadding(
                    getResources().getDimensionPixelSize(R.dimen.margin_small));
            textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
    }

    private void setTextAlignment(boolean centerOnParent) {
        textView.setGravity(centerOnParent ? Gravity.CENTER : Gravity.LEFT);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) textView.getLayoutParams();
        if (centerOnParent) {
            // A value of 0 removes the ALIGN_PARENT_LEFT rule. The text view's layout params must
            // be RelativeLayout params.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        textView.setLayoutParams(layoutParams);
    }

    private void setButtonText(String text) {
        if (button != null) {
            button.setText(text);
        }
    }

    private void setButtonVisibility(boolean show) {
        if (button != null) {
            button.setVisibility(show ? VISIBLE : GONE);
        }
    }

    void setViewTranslationY(View view, float newTranslationY) {
        view.setTranslationY(newTranslationY);
        view.requestLayout();
    }

    void setViewTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams marginParams =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Replaces all margins; left, right and bottom become 0.
        marginParams.setMargins(0, margin, 0, 0);
        view.setLayoutParams(marginParams);
    }

    /**
     * <p>
     * An interface to be notified of animation updates
     * </p>
     */
    public interface StatusListener {
        /**
         * Called when the current animation status changes
         *
         * @param id  id of the bar being handled
         * @param status status that changed. Check {@link Status}.
         */
        void onStatusChanged(@CurrentBarId int id, @Status int status);
    }
}
