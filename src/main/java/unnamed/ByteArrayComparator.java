package unnamed;

import java.util.Comparator;

/**
 * A comparator for byte[]s to make any byte arrays comparable
 */
final class ByteArrayComparator implements Comparator<byte[]> {
  /**
   * Shorter arrays sort first. Equal lengths compare signed bytes, so 0x80 (-128) sorts before
   * 0x01.
   */
  @Override public int compare(byte[] left, byte[] right) {
    if (left.length != right.length) {
      return left.length - right.length;
    }

    for (int i = 0; i < left.length; ++i) {
      if (left[i] != right[i]) {
        return left[i] - right[i];
      }
    }

    return 0;
  }
}
