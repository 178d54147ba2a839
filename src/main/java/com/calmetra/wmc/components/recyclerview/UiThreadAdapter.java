/*
 * Adapter base whose safeNotify methods throw a RuntimeException unless called on the main
 * looper's thread, then forward to the matching notify method. Only the changed-range variant
 * checks positions; the others pass them through unchanged.
 */
package com.calmetra.wmc.components.recyclerview;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

public abstract class UiThreadAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

  public final void safeNotifyDataSetChanged() {
    // A thread without a looper gets null from myLooper, which also differs from the main looper
    // and so throws.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new RuntimeException("Adapter notifyDataSetChanged can only be run on ui thread");
    }

    notifyDataSetChanged();
  }

  public final void safeNotifyItemRangeChanged(int firstPosition, int lastPosition) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new RuntimeException("Adapter notifyItemRangeChanged can only be run on ui thread");
    }

    // The last position is inclusive and converted to a count, e.g. 3 to 7 notifies five items
    // from 3; negative, reversed or out-of-range pairs are dropped silently after the thread
    // check.
    if (!(firstPosition < 0 || lastPosition < 0 || lastPosition >= getItemCount() || lastPosition < firstPosition)) {
      notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1);
    }
  }

  public final void safeNotifyItemChanged(int position) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new RuntimeException("Adapter notifyItemChanged can only be run on ui thread");
    }
    notifyItemChanged(position);
  }

  public final void safeNotifyItemInserted(int position) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new RuntimeException("Adapter notifyItemInserted can only be run on ui thread");
    }
    notifyItemInserted(position);
  }

  /**
   * Safe method to notify a change of the items currently visible
   * in the recycler view
   *
   * @param listView List recycler view
   */
  public final void safeNotifyVisibleRangeChanged(ListRecyclerView listView) {
    if (listView == null) {
      return;
    }

    // When nothing is visible both positions are NO_POSITION, so the range check drops the call; a
    // null view returns before any thread check runs.
    safeNotifyItemRangeChanged(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
  }

  public final void safeNotifyItemRangeInserted(int firstPosition, int count) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new RuntimeException("Adapter notifyItemRangeInserted can only be run on ui thread");
    }

    // Unlike the changed-range method, count here is a number of items, not an end position.
    notifyItemRangeInserted(firstPosition, count);
  }

  public final void safeNotifyItemRangeRemoved(int firstPosition, int count) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new RuntimeException("Adapter notifyItemRangeRemoved can only be run on ui thread");
    }

    notifyItemRangeRemoved(firstPosition, count);
  }

  public final void safeNotifyItemMoved(int fromPosition, int toPosition) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new RuntimeException("Adapter notifyItemMoved can only be run on ui thread");
    }

    notifyItemMoved(fromPosition, toPosition);
  }

  public final void safeNotifyItemRemoved(int position) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new RuntimeException("Adapter notifyItemRemoved can only be run on ui thread");
    }
    notifyItemRemoved(position);
  }
}
