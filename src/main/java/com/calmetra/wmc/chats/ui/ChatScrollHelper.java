package com.calmetra.wmc.chats.ui;

import android.os.Handler;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.components.recyclerview.ListRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Helper class to scroll the chat list.
 */
@SuppressWarnings("unchecked")
public class ChatScrollHelper {

    /**
     * Source-only marker annotation. It declares no values and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollMode {

    }

    ListRecyclerView recyclerView;
    Handler handler;
    /**
     * Last focus-restore task posted to the list. It is kept so that a newer scroll can cancel it.
     */
    Runnable scrollRunnable;

    public ChatScrollHelper(final ListRecyclerView listRecyclerView) {
        recyclerView = listRecyclerView;
        // Handler binds to the creating thread's looper, so this helper must be built on a thread
        // that has one.
        handler = new Handler();
    }

    /**
     * Scroll to the bottom of the list with a previous delay of 200ms.
     */
    public void scrollToBottomDelayed() {
        // Calls within 200 ms restart the delay, so only the last one scrolls. This also drops
        // anything else queued on this handler.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new ScrollToLastItemTask(this), 200);
    }

    /**
     * Scroll to the last item of the list
     */
    public void scrollToLastItem() {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // Target is the last index; for example, 12 items give 11, and an empty adapter gives -1.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Scroll list to the specified position and offset.
     *
     * @param position the position to scroll to
     * @param offset the offset to be applied to the final scroll position of the list
     */
    public void scrollToPositionWithOffset(final int position, final int offset) {
        recyclerView.getLayoutManager().scrollToPositionWithOffset(position, offset);
    }

    /**
     * Scroll the recycler view to the bottom when it is laid out on the screen.
     */
    @Deprecated
    public void scrollToBottomOnLayout() {
        // Only a list whose content fully fits on screen gets the layout listener.
        if (!recyclerView.isContentFullyVisible()) {
            return;
        }
        final LinearLayoutManager linearLayoutManager =
                recyclerView.getLayoutManager();
        final int firstVisiblePositions = linearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePositions = linearLayoutManager.findLastVisibleItemPosition();

        // The current visible range is recorded now, so later layouts can be compared against it.
        final ViewTreeObserver.OnGlobalLayoutListener listener =
                new ScrollToBottomLayoutListener(this, firstVisiblePositions, lastVisiblePositions);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

}
