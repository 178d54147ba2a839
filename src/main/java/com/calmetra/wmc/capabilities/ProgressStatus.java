/*
 * Holds a fixed pair of counts, a total and what remains of it, with value equality and a readable
 * toString.
 */
package com.calmetra.wmc.capabilities;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressStatus {
  private final long total;
  private final long remaining;

  public ProgressStatus(long total, long remaining) {
    this.total = total;
    this.remaining = remaining;
  }

  public final long getRemaining() {
    return remaining;
  }

  public final long getTotal() {
    return total;
  }

  @Override
  @NonNull
  public String toString() {
    return "ProgressStatus{mTotal=" + this.total + ", mRemaining=" + this.remaining + '}';
  }

  public ProgressStatus(long total, long remaining, int mask, DefaultConstructorMarker defaultConstructorMarker) {
    // Bit 1 of mask resets total to 0 and bit 2 resets remaining to 0. The marker argument is
    // ignored.
    this((mask & 1) != 0 ? 0 : total, (mask & 2) != 0 ? 0 : remaining);
  }

  public ProgressStatus() {
    // Mask 3 resets both fields, so this equals new ProgressStatus(0, 0).
    this(0, 0, 3, null);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this != obj) {
      if (obj instanceof ProgressStatus) {
        ProgressStatus progressStatus = (ProgressStatus) obj;
        return this.total == progressStatus.total && this.remaining == progressStatus.remaining;
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    long j = this.total;
    long j2 = this.remaining;
    // Each long is folded by XOR of its high and low halves, then combined as 31 times the total's
    // part plus the remaining part; total 1 with remaining 0 gives 31.
    return (((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)));
  }
}
