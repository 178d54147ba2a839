/*
 * Helpers for array-backed containers: empty arrays, null-tolerant equality, sorted-array binary
 * search and growth sizing.
 */
package unnamed;

class ContainerHelpers {
   static final int[] EMPTY_INTS = new int[0];
   static final long[] EMPTY_LONGS = new long[0];
   static final Object[] EMPTY_OBJECTS = new Object[0];

   public static boolean equal(Object a, Object b) {
      return a == b || a != null && a.equals(b);
   }

   public static int idealIntArraySize(int need) {
      // Works in bytes and converts back; e.g. need 10 gives 40 bytes, rounded up to 52, which is
      // 13 ints.
      return idealByteArraySize(need * 4) / 4;
   }

   public static int idealLongArraySize(int need) {
      return idealByteArraySize(need * 8) / 8;
   }

   static int binarySearchInts(int[] array, int size, int value) {
      int lo = 0;
      int hi = size - 1;

      while(lo <= hi) {
         int mid = lo + hi >>> 1;
         int midVal = array[mid];
         if(midVal < value) {
            lo = mid + 1;
         } else {
            if(midVal <= value) {
               return mid;
            }

            hi = mid - 1;
         }
      }

      // When the value is absent, returns ~lo, a negative number whose complement is the insertion
      // point; e.g. 5 in [2,4,8] ends with lo 2 and returns -3.
      return ~lo;
   }

   static int binarySearchLongs(long[] array, int size, long value) {
      int lo = 0;
      int hi = size - 1;

      while(lo <= hi) {
         int mid = lo + hi >>> 1;
         long midVal = array[mid];
         if(midVal < value) {
            lo = mid + 1;
         } else {
            if(midVal <= value) {
               return mid;
            }

            hi = mid - 1;
         }
      }

      return ~lo;
   }

   public static int idealByteArraySize(int need) {
      int shift = 4;

      while(true) {
         if(shift < 32) {
            // Candidates are 2^shift minus 12 for shift 4 to 31 (4, 20, 52 and so on), and the
            // smallest one that is at least need is returned. A need above every candidate is
            // returned unchanged.
            int candidate = (1 << shift) - 12;
            if(need > candidate) {
               ++shift;
               continue;
            }

            need = candidate;
         }

         return need;
      }
   }
}
