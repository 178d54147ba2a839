/*
 * Orders spans by ascending start and, at equal starts, by descending end, so longer spans come
 * first.
 */
package unnamed;

import java.util.Comparator;

final class LinkSpanComparator implements Comparator<Span> {

  @Override
  public final int compare(Span lhs, Span rhs) {
    if (lhs.start < rhs.start) return -1;
    if (lhs.start > rhs.start) return 1;

    if (lhs.end < rhs.end) return 1;
    if (lhs.end > rhs.end) return -1;

    return 0;
  }

  @Override
  public final boolean equals(Object o) {
    return false;
  }
}
