/*
 * Yields start, start plus step and so on up to the last value reachable in whole steps without
 * passing end; hasRemaining records whether that last value is still to be returned.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterates over the ints from a start value to an end value with a given step.
 */
public final class IntRangeIterator extends PrimitiveIntIterator {
  private final int step;
  private final int end;
  private boolean hasRemaining;
  private int next;

  public IntRangeIterator(int start, int end, int step) {
    this.step = step;
    int currentStep = this.step;
    this.hasRemaining = currentStep > 0?start <= end:start >= end;
    // end is snapped to the last reachable value, with long math so the difference cannot
    // overflow; start 1, end 9, step 3 gives 1 + 8/3*3 = 7.
    this.end = currentStep != 0 && this.hasRemaining
        ? (int) (start + ((long) end - start) / currentStep * currentStep) : end;
    this.next = this.hasRemaining?start:this.end;
  }

  @Override
  public boolean hasNext() {
    return this.hasRemaining;
  }

  @Override
  public int nextInt() {
    int value = this.next;
    // Reaching the snapped end returns it once and clears hasRemaining instead of stepping past
    // it.
    if (value == this.end) {
      if (!this.hasRemaining) {
        throw new NoSuchElementException();
      }

      this.hasRemaining = false;
    } else {
      this.next += this.step;
    }

    return value;
  }
}
