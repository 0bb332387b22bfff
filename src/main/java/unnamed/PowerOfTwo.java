package unnamed;

/**
 * Returns the next power of two.
 * Returns the argument if it is a power of two. Returns 1 if the argument is
 * nonpositive.
 */
public final class PowerOfTwo {
    public static int nextPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
