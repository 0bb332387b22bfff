package unnamed;

public class ArrayUtil
{
  public static final int[] EMPTY_INTS = new int[0];
  public static final Object[] EMPTY_OBJECTS = new Object[0];

  public static boolean objectEquals(Object a, Object b) {
    return (a == b) || ((a != null) && (a.equals(b)));
  }

  /**
   * Searches the first {@code size} elements of a sorted array.
   * Returns the index of {@code value}, or the bitwise complement of its insertion point.
   */
  public static int binarySearch(int[] array, int size, int value) {
    int lo = 0;
    int hi = size - 1;

    while (lo <= hi) {
      // Parsed as (lo + hi) >>> 1; the unsigned shift keeps the midpoint correct even when the sum
      // overflows.
      int i = lo + hi >>> 1; int midVal = array[i];

      if (midVal < value) {
        lo = i + 1;
      } else {
        if (midVal <= value) return i;
        hi = i - 1;
      }

    }

    // For {1, 3, 5} searching 4, lo ends at 2, so this returns ~2 = -3.
    return ~lo;
  }
}
